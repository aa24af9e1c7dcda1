/*
The purpose of this class is to group all the output from the controls together.
 */

public class SimpleControl {

  /**
   * Control signals are public fields, set and read directly.
   */
  public boolean Reg2Loc, ALUSrc, MemtoReg, RegWrite, MemRead, MemWrite, Branch, Uncondbranch;
  public int ALUControl;

}
