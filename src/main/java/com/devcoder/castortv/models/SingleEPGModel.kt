/*
 * An empty class with no properties or methods.
 */
package com.devcoder.castortv.models

class SingleEPGModel
