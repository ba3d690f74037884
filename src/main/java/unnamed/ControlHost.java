/*
 * Contract for a host that exposes its main view and context and tracks the active MenuControl.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Interface ControlHost.
 *
 */
public interface ControlHost
{
    
    MenuControl getCurrentControl();
    
    ViewGroup getMainView();
    
    Context getContext();
    
    void setCurrentControl(MenuControl menuControl);
}
