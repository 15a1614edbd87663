/*
 * A mutable profile row for table_multi_user; every field starts as an empty string.
 */
package com.devcoder.castortv.models

class MultiUserDBModel {
    var name = ""
    var p1 = ""
    var p2 = ""
    var p3 = ""
    var type = ""
}
