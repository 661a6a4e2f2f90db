/*
 * Presents the memory array as a hex table of eight words per row, with the first column showing
 * each row's start address. Edits are parsed as hex and written straight into the array shared
 * with the memory element.
 */
import java.awt.Toolkit;

import javax.swing.table.AbstractTableModel;

class MemoryTableModel extends AbstractTableModel {

    private int[] memory;
    private Toolkit toolkit;
    int COLUMN_NUMBER;

    public MemoryTableModel(int[] someMemory) {
        memory = someMemory;
        toolkit = Toolkit.getDefaultToolkit();
    }

    public int getRowCount() {
        return memory.length / 8;
    }

    public int getColumnCount() {
        return 8 + 1;
    }

    public Object getValueAt(int row, int column) {
        // Row 3 starts at address 24, shown as 18. Column c shows word row*8 + c - 1.
        if (column == 0) return (Integer.toString(row * 8, 16).toUpperCase());
        else return (Integer.toString(memory[row * 8 + column - 1], 16).toUpperCase());
    }

    public void setValueAt(Object newValue, int row, int column) {
        int newInputValue;
        if (column != 0) {
            try {
                newInputValue = Integer.parseInt(newValue.toString(), 16);
                if (newInputValue > 255) {
                    toolkit.beep();
                }
                // Values over 255 beep but are still stored modulo 256, so 1FF becomes FF. Text
                // that cannot be parsed only beeps and changes nothing.
                memory[row * 8 + column - 1] = (newInputValue % 256);
            } catch (NumberFormatException e) {
                toolkit.beep();
            }
        }
    }

    public String getColumnName(int column) {
        if (column == 0) return ("Adresse");
        else {

            return ("..".concat(String.valueOf(Integer.toString((column - 1), 16).toUpperCase())));
        }
    }

    public boolean isCellEditable(int r, int c) {
        return (c != 0);
    }

    public void fireTableCellUpdated(int address) {
        // Maps an address to its cell: for example, 26 goes to row 3, column 2 + 1 = 3.
        this.fireTableCellUpdated(address / 8, (address % 8) + 1);
    }
}
