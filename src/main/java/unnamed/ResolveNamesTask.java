/*
 * Takes each name from the list and passes it, with the display string the current user's store
 * resolves for it, to the IM manager's updateStatus(), stopping once isRunning() returns true.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

class ResolveNamesTask extends AbstractTask {

	private List names;
	
	ResolveNamesTask(List names) {
		this.names = names;
	}

	@Override
	protected void onExecute() {

	}

	@Override
	protected void onCancel() {
		if (names != null) {
			Iterator iter = names.iterator();
			while (iter.hasNext()) {
				if (isRunning())
					return;
				String name = (String) iter.next();
				ThirdPartyImManager.getInstance().updateStatus(name,
						AppHelper.getCurrentUser().getLastString(name));
			}
		}
	}

}
