package com.raltazo.daily.network;

/**
 * {@link EnterIntoLoopRequestException} will be thrown in case a loop of request is entered
 */
public class EnterIntoLoopRequestException extends IllegalAccessException {

    private static final long serialVersionUID = 1L;

    /**
     * Checked exception because it extends IllegalAccessException, so callers must catch or
     * declare it.
     */
    public EnterIntoLoopRequestException(String detailMessage) {
        super(detailMessage);
    }

}
