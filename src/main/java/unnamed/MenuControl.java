package unnamed;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Interface MenuControl.
 *
 */
public interface MenuControl
{
    /**
     * Method getview.
     */
    View getView();
    
    /**
     * Method onPrepareMenu.
     * @param menu Menu
     */
    boolean onPrepareMenu(Menu menu);
    
    /**
     * Method on menu item Selected.
     * @param menuItem MenuItem
     */
    boolean onMenuItemSelected(MenuItem menuItem);
    
    /**
     * Method dismiss.
     */
    void dismiss();

}
