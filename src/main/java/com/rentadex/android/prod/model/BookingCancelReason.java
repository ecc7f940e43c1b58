/*
 * A Gson-mapped cancel reason holding an id and reason text. It is Serializable with a fixed
 * serialVersionUID, so compatible class changes do not break stored instances.
 */
package com.rentadex.android.prod.model;

import java.io.Serializable;

public class BookingCancelReason extends RentaDexResponse implements Serializable {
    private static final long serialVersionUID = 4355977789439314150L;
    
    private String id;
    private String reason;
    
    
    public BookingCancelReason() {
        super();
    }
    
    public String getId() {
        return id;
    }
    
    public String getReason() {
        return reason;
    }
    
    
}
