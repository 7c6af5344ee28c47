/*
 * Immutable value type for a rectangular span given by start and end rows and columns; equality,
 * hashing and text form all use the four ints in the order rowStart, rowEnd, colStart, colEnd.
 */
package life.readerui.bookshelf;

import life.readerui.StringCipher;

public final class CellPosition {
    private final int rowStart;
    private final int rowEnd;
    private final int colStart;
    private final int colEnd;

    public CellPosition(int rowStart, int rowEnd, int colStart, int colEnd) {
        this.rowStart = rowStart;
        this.rowEnd = rowEnd;
        this.colStart = colStart;
        this.colEnd = colEnd;
    }

    public final int getColEnd() {
        return this.colEnd;
    }

    public final int getColStart() {
        return this.colStart;
    }

    public final int getRowStart() {
        return this.rowStart;
    }

    public final int getRowEnd() {
        return this.rowEnd;
    }

    /**
     * Two positions are equal only when all four bounds match; the class is final, so the
     * instanceof check keeps equality symmetric.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CellPosition)) {
            return false;
        }
        CellPosition cellPosition = (CellPosition) obj;
        if (this.rowStart != cellPosition.rowStart) {
            return false;
        }
        if (this.rowEnd != cellPosition.rowEnd) {
            return false;
        }
        if (this.colStart != cellPosition.colStart) {
            return false;
        }
        return this.colEnd == cellPosition.colEnd;
    }

    public int hashCode() {
        // Folds the bounds with the multiplier 31, so (1, 2, 3, 4) gives ((1*31+2)*31+3)*31+4 =
        // 31810; large values wrap on int overflow without error.
        return (((((this.rowStart * 31) + this.rowEnd) * 31) + this.colStart) * 31) + this.colEnd;
    }

    public String toString() {
        // Each bound follows a label produced by StringCipher.transform, and the text closes with
        // a parenthesis.
        return StringCipher.transform(new byte[]{}, new byte[]{}) + this.rowStart + StringCipher.transform(new byte[]{}, new byte[]{}) + this.rowEnd + StringCipher.transform(new byte[]{}, new byte[]{}) + this.colStart + StringCipher.transform(new byte[]{}, new byte[]{}) + this.colEnd + ")";
    }
}
