/*
 * Immutable value holding one recorded input action: operation, start and end points, duration,
 * key code, text, and a reference width and height. copy builds a changed record from a bit mask.
 * equals, hashCode and toString each walk all ten fields in declaration order.
 */
package unnamed;

// 脚本动作记录。
public final class ReportRecord {
    /**
     * The action type; copy always keeps it from the source record.
     */
    public final InputAction operation;
    public final long x;
    public final long y;
    public final long endX;
    public final long endY;
    public final long durationMs;
    public final long keyCode;
    public final String text;
    public final long referenceWidth;
    public final long referenceHeight;

    public ReportRecord(InputAction operation,
                 long x,
                 long y,
                 long endX,
                 long endY,
                 long durationMs,
                 long keyCode,
                 String text,
                 long referenceWidth,
                 long referenceHeight) {
        this.operation = operation;
        this.x = x;
        this.y = y;
        this.endX = endX;
        this.endY = endY;
        this.durationMs = durationMs;
        this.keyCode = keyCode;
        this.text = text;
        this.referenceWidth = referenceWidth;
        this.referenceHeight = referenceHeight;
    }

    // 复制
    public static ReportRecord copy(ReportRecord obj, long p1, long p2, long p3, long p4, int p5) {
        // A bit set in p5 keeps the original field and a clear bit takes the argument: 2 for x, 4
        // for y, 8 for endX, 16 for endY. The reference width and height have no arguments, so
        // with bit 256 or 512 clear they become 0. operation, duration, key code and text always
        // carry over. For example, p5 = 2|4|256|512 = 774 keeps x, y and both reference sizes, and
        // sets endX = p3 and endY = p4.
        return new ReportRecord(
                obj.operation,
                (p5 & 2) != 0 ? obj.x : p1,
                (p5 & 4) != 0 ? obj.y : p2,
                (p5 & 8) != 0 ? obj.endX : p3,
                (p5 & 16) != 0 ? obj.endY : p4,
                obj.durationMs,
                obj.keyCode,
                obj.text,
                (p5 & 256) != 0 ? obj.referenceWidth : 0,
                (p5 & 512) != 0 ? obj.referenceHeight : 0
        );
    }

    @Override
    public boolean equals(Object o) {
        // Rejects null or another class before the identity shortcut, then compares each field and
        // stops at the first mismatch.
        if (o == null || o.getClass() != ReportRecord.class) {
            return false;
        }
        if (this == o) {
            return true;
        }
        ReportRecord other = (ReportRecord) o;
        if (!BufferReader.areEqual(this.operation, other.operation)) {
            return false;
        }
        if (!BufferReader.areEqual(this.x, other.x)) {
            return false;
        }
        if (!BufferReader.areEqual(this.y, other.y)) {
            return false;
        }
        if (!BufferReader.areEqual(this.endX, other.endX)) {
            return false;
        }
        if (!BufferReader.areEqual(this.endY, other.endY)) {
            return false;
        }
        if (!BufferReader.areEqual(this.durationMs, other.durationMs)) {
            return false;
        }
        if (!BufferReader.areEqual(this.keyCode, other.keyCode)) {
            return false;
        }
        if (!BufferReader.areEqual(this.text, other.text)) {
            return false;
        }
        if (!BufferReader.areEqual(this.referenceWidth, other.referenceWidth)) {
            return false;
        }
        if (!BufferReader.areEqual(this.referenceHeight, other.referenceHeight)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from the class hash times 31 and folds in each field with multiplier 31;
        // referenceHeight is added last, with no multiply after it.
        int result = ReportRecord.class.hashCode() * 31;
        result = (BufferReader.hashOf(this.operation) + result) * 31;
        result = ErrorReporter.longHashStep(this.x, result, 31);
        result = ErrorReporter.longHashStep(this.y, result, 31);
        result = ErrorReporter.longHashStep(this.endX, result, 31);
        result = ErrorReporter.longHashStep(this.endY, result, 31);
        result = ErrorReporter.longHashStep(this.durationMs, result, 31);
        result = ErrorReporter.longHashStep(this.keyCode, result, 31);
        result = ErrorReporter.stringHashStep(this.text, result, 31);
        result = ErrorReporter.longHashStep(this.referenceWidth, result, 31);
        return BufferReader.hashOf(this.referenceHeight) + result;
    }

    @Override
    public String toString() {
        // Output is labelled ScriptAction and lists all ten fields.
        return "ScriptAction(operation=" + this.operation + ", x=" + this.x + ", y=" + this.y + ", endX=" + this.endX +
                ", endY=" + this.endY + ", durationMs=" + this.durationMs + ", keyCode=" + this.keyCode + ", text=" +
                this.text + ", referenceWidth=" + this.referenceWidth + ", referenceHeight=" + this.referenceHeight + ')';
    }
}
