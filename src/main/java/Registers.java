import java.io.PrintStream;

/**
 * Holds 32 registers of 32 bits each. Reads and writes act on the register numbers chosen by the
 * setters beforehand.
 */
public class Registers {
    private boolean[][] registers;
    private int read1Reg, read2Reg, writeReg;
    private boolean[] read1Data, read2Data, writeData;
    private final int NUM_REGS = 32;
    private final int REG_SIZE = 32;

    public Registers() {
        registers = new boolean[NUM_REGS][REG_SIZE];
        // Stops before row 31, which is zeroed below. All other registers start with random bits.
        for(int i = 0; i < registers.length-1; i++) {
            for(int j = 0; j < registers[i].length; j++) {
                if(Math.random() < 0.5)
                    registers[i][j] = false;
                else
                    registers[i][j] = true;
            }
        }

        // Set registers[31] to 0 by default to represent the ZR register.
        for(int i = 0; i < registers[31].length; i++)
            registers[31][i] = false;
    }

    /*
    Sets the 5-bit register to "read from register one."
        - Throws IllegalArgumentException if param size != 5.
     */
    public void setRead1Reg(boolean[] bits) {
        if(bits.length != 5)
            throw new IllegalArgumentException("Parameter must be a 5-bit boolean array");
        // Five bits give an index from 0 to 31, which is always a valid row.
        read1Reg = bitToInt(bits);
    }

    /*
    Sets the 5-bit register to "read from register two."
        - Throws IllegalArgumentException if param size != 5.
     */
    public void setRead2Reg(boolean[] bits) {
        if(bits.length != 5)
            throw new IllegalArgumentException("Parameter must be a 5-bit boolean array");
        read2Reg = bitToInt(bits);
    }

    /*
    Sets the 5-bit register to "write to register."
        - Throws IllegalArgumentException if param size != 5.
     */
    public void setWriteRegNum(boolean[] bits) {
        if(bits.length != 5)
            throw new IllegalArgumentException("Parameter must be a 5-bit boolean array");
        writeReg = bitToInt(bits);
    }

    public void setWriteRegData(boolean[] bits) {
        if(bits.length != REG_SIZE)
            throw new IllegalArgumentException("Parameter must be a 5-bit boolean array");

        // Copies the bits, so later changes to the caller's array do not reach the pending write.
        writeData = new boolean[bits.length];
        for(int i = 0; i < bits.length; i++)
            writeData[i] = bits[i];

    }
    /*
    Returns the contents of the register specified by setRead1Reg.
     */
    public boolean[] getReadReg1() {
        // Returns a copy, so callers cannot change a register through the result.
        boolean[] bits = new boolean[REG_SIZE];
        for(int i = 0; i < bits.length; i++)
            bits[i] = registers[read1Reg][i];
        return bits;
    }

    /*
    Returns the contents of the register specified by setRead2Reg.
     */
    public boolean[] getReadReg2() {
        boolean[] bits = new boolean[REG_SIZE];
        for(int i = 0; i < bits.length; i++)
            bits[i] = registers[read2Reg][i];
        return bits;
    }


    /**
     * setWriteRegNum and setWriteRegData must both come first. Until writeData is set it is null,
     * and this loop throws NullPointerException. A write to register 31 is ignored, so ZR stays zero.
     */
    public void activateWrite() {
        if(writeReg == NUM_REGS - 1)
            return;
        for(int i = 0; i < registers[writeReg].length; i++)
            registers[writeReg][i] = writeData[i];
    }

    public void print() {
        print(System.out);
    }

    public void print(PrintStream stream) {
        for (int i = 0; i < NUM_REGS; i++) {
            stream.print("R" + i + ": ");
            stream.println(Binary.toString(registers[i]));
        }
    }

    // Converts the boolean[] (least significant bit first) into an integer.
    // Throws an IllegalArgumentException if the array has 32 or more bits.
    //(Doesnt work for negatives)
    private int bitToInt(boolean bits[]) {
        if(bits.length >= 32)
            throw new IllegalArgumentException("Parameter must be less than 32 bits.");

        int result = 0;
        long powerTemp = 1;
        // Bit 0 is least significant; for example, {true, false, true} gives 1 + 4 = 5.
        for(int j = 0; j < bits.length; j++) {
            if(bits[j] == true) {
                result += powerTemp;
            }

            powerTemp *= 2;
        }

        return result;
    }
}
