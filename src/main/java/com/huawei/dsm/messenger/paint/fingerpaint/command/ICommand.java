/*
 * Contract for reversible edits that CommandManager moves between its undo and redo stacks.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.command;

public interface ICommand {
    void redo();

    void undo();
}
