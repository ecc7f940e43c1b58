/*
 * A fixed set of two region Source constants: HT_LEGAL and ISO.
 */
package com.rentadex.region

enum class Source {
    HT_LEGAL,
    ISO
}
