package name.belvilia.andutil.state;

import android.os.Bundle;

/**
 * An object that can save its state in a Bundle and read it back from one.
 */
public interface Bundlee {

    public Bundle toBundle();

    /**
     * Takes a bundle made by toBundle. Implementations treat null as nothing to restore.
     */
    public void restoreState(Bundle state);

}
