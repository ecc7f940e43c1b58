/*
 * Request body with no properties; Gson serializes an instance as an empty JSON object.
 */
package com.rentadex.android.prod.zetta.api

class RequestPushBody()
