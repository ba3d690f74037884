/*
 * Chooses which operation ContactSyncTask.run performs: backup or recovery.
 */
package unnamed;

public enum SyncTaskType {
	TASK_BACKUP,
	TASK_RECOVERY;
}
