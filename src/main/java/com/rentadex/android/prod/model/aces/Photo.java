/*
 * Serializable record of one private url string, exposed only through its getter.
 */
package com.rentadex.android.prod.model.aces;

import java.io.Serializable;

public class Photo implements Serializable {

    private static final long serialVersionUID = -3398194292697035668L;
    private String url;

    public String getUrl() {
        return url;
    }
}
