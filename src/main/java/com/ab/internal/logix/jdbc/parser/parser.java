package com.ab.internal.logix.jdbc.parser;

import java.sql.SQLException;
import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

public class parser extends lr_parser {

	/** Default constructor. */
	public parser() {
		super();
	}

	/** Constructor which sets the default scanner. */
	public parser(Scanner s) {
		super(s);
	}

	// --------------------------------------------------------------------------------
	// ERROR FUNCTION
	// --------------------------------------------------------------------------------
	public void report_fatal_error(String message, Object info)
			throws SQLException {
		report_error(message, info);
		done_parsing();
		throw new SQLException("");
	}

	// --------------------------------------------------------------------------------
	// END OF ERROR FUNCTION
	// --------------------------------------------------------------------------------

	protected static final short _production_table[][] = unpackFromStrings(new String[] {
"",
    });
  public short[][] production_table() {
    return _production_table; 
  }

	protected static final short _action_table[][] = unpackFromStrings(new String[] {
"",
    });
  public short[][] action_table() {
    return _action_table; 
  }

	protected static final short _reduce_table[][] = unpackFromStrings(new String[] {
"",
    });
  public short[][] reduce_table() {
    return _reduce_table; 
  }

	protected CUP$parser$actions action_obj;

  /** Construct a factory for action objects. */
  protected void init_actions()
    {
      action_obj = new CUP$parser$actions(this);
    }

  /** 
   * Invoke a user supplied action.
   * @param parser reference to the parser.
   * @param stack parser's state stack.
   * @param top   index of the top element of the parse stack.
   */
  public Symbol do_action(int act_num, lr_parser parser, Stack stack, int top)
    throws Exception
    {
    return action_obj.CUP$parser$do_action(act_num, parser, stack, top);
    }

  /** Indicates start state. */
  public int start_state() {return 0;}
  /** Indicates start production. */
  public int start_production() {return 1;}

  /** Indicates end of file terminal. */
  public int EOF_sym() {return 0;}

  /** Indicates error symbol. */
  public int error_sym() {return 1;}

}
