/*
 * Update info that Gson parses from ApiService.fetch; keys missing from the answer stay null.
 */
package com.devcoder.castortv.models

class AppUpdateDataModel(val version: String? = null, val url: String? = null)
