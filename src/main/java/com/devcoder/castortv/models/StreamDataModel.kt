/*
 * One row of table_playlist_stream as StreamDatabase.getStreams reads it; any field may be null.
 */
package com.devcoder.castortv.models

class StreamDataModel(val name: String?, val url: String?, val categoryId: String?, val streamType: String?)
