/*
 * Serializes streams with Gson into one JSON object whose only key is name, such as
 * {"playlist":[...]}.
 */
package local

import com.devcoder.castortv.models.StreamDataModel
import com.google.gson.Gson

object PlaylistExporter {
    fun export(name: String, list: List<StreamDataModel>): String = Gson().toJson(mapOf(name to list))
}
