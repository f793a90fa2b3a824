package com.raltazo.daily.network;

/**
 * {@link EnterIntoLoopReuqestException} will be thrown in case a loop of request is entered
 */
public class EnterIntoLoopReuqestException extends IllegalAccessException {

    private static final long serialVersionUID = 1L;

    /**
     * Checked exception because it extends IllegalAccessException, so callers must catch or
     * declare it.
     */
    public EnterIntoLoopReuqestException(String detailMessage) {
        super(detailMessage);
    }

}
