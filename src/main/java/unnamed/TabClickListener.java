package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

/**
 * Base click listener for the bottom tabs. onClick repaints every tab as unselected, highlights
 * the clicked one with this listener's drawable, and stores its id in AppConstants.selectedTabId.
 * Subclasses call it first and then swap content into host.getMainView().
 */
public abstract class TabClickListener implements View.OnClickListener {
    
    protected Drawable background;

    protected ControlHost host; 
    
    public TabClickListener(Drawable background, ControlHost host) {
        this.background = background;
        this.host = host;      
    }
    
    /**
     * Dismisses the host's open menu control, if there is one, and clears it so the next tab
     * starts with none.
     */
    protected void resetCurrentControl() {
        MenuControl current = host.getCurrentControl();
        if(current != null){
            current.dismiss();
            host.setCurrentControl(null);
        }
    }

    
    /**
     * v must be a Button because of the cast below, and tabBackgrounds must already be set. Every
     * tab gets its own default drawable and gray text, then the clicked tab gets white text.
     */
    protected void selectTab(View v) {
        for (int i = 0; i < AppExitHelper.tabBackgrounds.length; i++) {
            AppExitHelper.tabButtons[i].setBackgroundDrawable(AppExitHelper.tabBackgrounds[i]);
            AppExitHelper.tabButtons[i].setTextColor(Color.GRAY);
        }

        v.setBackgroundDrawable(background);
        ((Button)v).setTextColor(Color.WHITE);
    }
    
    public void onClick(View v) {
        selectTab(v);
        // AppExitHelper.cleanUpAfterExit reads this id when it saves the UI state.
        AppConstants.selectedTabId = v.getId();;
    }

}
