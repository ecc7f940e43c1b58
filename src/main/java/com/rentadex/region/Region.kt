package com.rentadex.region

/**
 * Groups of countries that share legal rules. EUROPEAN_PROTECTIONS_REGION is where the GDPR
 * applies: the European Union, the rest of the European Economic Area, and the United Kingdom.
 */
enum class Region(val source: Source, val countries: List<Country>) {

    EUROPEAN_PROTECTIONS_REGION(
        Source.HT_LEGAL,
        listOf(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO",
            "GB"
        ).map { Country(it) }
    );

    /**
     * A country by its ISO 3166-1 alpha-2 code, the form RuntimeInformation.countryCode has.
     */
    data class Country(val code: String)
}
