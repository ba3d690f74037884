/*
 * Orders BaseMsgData records newest first by getTime, as used by
 * CommunicationLogPanel.sortRecords. Nulls come before every record, and equal times compare as 0.
 */
package unnamed;

import java.util.Comparator;

class CommunicationLogComparator implements Comparator {

	final CommunicationLogPanel panel;

	CommunicationLogComparator(CommunicationLogPanel communicationLogPanel) {
		panel = communicationLogPanel;
	}

	public int compareRecords(BaseMsgData first, BaseMsgData second) {
		if ((first == null && second == null) || first == second) {
			return 0;
		}
		if (first == null && second != null) {
			return -1;
		}
		if (second == null && first != null) {
			return 1;
		} else {
			if (first.getTime() == second.getTime()) {
				return 0;
			}
			// Example: times 200 and 100 give -1, so the record at 200 sorts first.
			if (first.getTime() > second.getTime()) {
				return -1;
			} else {
				return 1;
			}
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareRecords((BaseMsgData) o1, (BaseMsgData) o2);
	}
}
