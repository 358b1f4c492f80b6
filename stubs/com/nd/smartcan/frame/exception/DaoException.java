package com.nd.smartcan.frame.exception;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * Stand-in for the host data layer's failure: a REST failure raised by a DAO.
 */
public class DaoException extends ResourceException {

    public DaoException(int code, String message) {
        super(code, message);
    }

    public DaoException(Throwable cause) {
        super(cause);
    }

    public DaoException(ResourceException e) {
        super(e.getStatus().getCode(), e.getMessage());
        setExtraErrorInfo(e.getExtraErrorInfo());
    }
}
