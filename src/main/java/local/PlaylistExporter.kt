package local

import com.devcoder.castortv.models.StreamDataModel
import com.google.gson.Gson

object PlaylistExporter {
    /** The list as JSON under name, as in {"playlist":[...]}. */
    fun export(name: String, list: List<StreamDataModel>): String = Gson().toJson(mapOf(name to list))
}
