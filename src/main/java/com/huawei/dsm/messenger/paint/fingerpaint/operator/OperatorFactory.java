/*
 * Maps an element type number to a new operator instance; 6 and 7 are the handwriting and typed
 * text slots after OperateManager's split.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.operator;

public final class OperatorFactory {
    public static ElementOperator create(int type) {
        ElementOperator operator = null;
        // Types with no case, such as 0, 5, 8, 11 to 13 or negatives, fall through and return
        // null.
        switch (type) {
            case 1:
                operator = new RectangleOperator();
                break;
            case 2:
                operator = new CircleOperator();
                break;
            case 3:
                operator = new TriangleOperator();
                break;
            case 4:
                operator = new PictureOperator();
                break;
            case 6:
                operator = new HandwritingTextOperator();
                break;
            case 7:
                operator = new TextOperator();
                break;
            case 9:
                operator = new DiamondOperator();
                break;
            case 10:
                operator = new HeartOperator();
                break;
        }
        return operator;
    }
}
