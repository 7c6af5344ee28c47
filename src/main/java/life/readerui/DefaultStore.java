package life.readerui;

import co.pririno.model.Store;

/**
 * The {@link Store} used by default.
 */
public abstract class DefaultStore {

    /**
     * Final, so this reference is fixed once the class initializes.
     */
    public static final Store store = Store.Normal;

}
