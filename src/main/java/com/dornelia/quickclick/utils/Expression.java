/*
 * Evaluates a text formula and returns the result as the string left on an evaluation stack.
 * convertFormula first replaces ABS, MAX, MIN, IIF, ROUND and POW calls with computed text,
 * evaluating their arguments through computeExpression again. The remaining text is split into
 * operator and operand tokens, optionally has variable tokens replaced by values, and is rewritten
 * in postfix order with unary minus turned into "(0 - x)". computePostfix then applies each
 * operator to the operands on a string stack, choosing numeric, boolean or string handling per
 * operand pair. The static divSpecial flag is shared by every evaluation and changes what division
 * by zero returns.
 */
package com.dornelia.quickclick.utils;

import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Stack;

public class Expression
{
  /**
   * Shared mutable switch: when true, dividing by zero returns the sign of the dividend (1, 0 or
   * -1) instead of calling MathHelper.computeDiv, for every later evaluation.
   */
  public static boolean divSpecial = false;
	
  public static final Object computeExpression( String sExpression ) throws Exception
  {		
	// Functions are resolved on the raw text before tokenizing, because the tokenizer has no
	// notion of a call and would split "abs(x)" into a word and a bracketed group.
	sExpression = convertFormula(sExpression);
	  
    ArrayList<String> mExpression = Expression.convertExpression(sExpression);
    ArrayList<String> pExpression = Expression.convertToPostfix(mExpression);	

    // The value is the String left on the stack by computePostfix, typed as Object.
    return Expression.computePostfix(pExpression);    
  }
  
  /**
   * Replaces only the first token equal to mapVar. Variables inside function arguments were
   * already evaluated by convertFormula without this substitution, so they are never replaced.
   */
  public static final Object computeExpression( String sExpression , String mapVar , String mapValue ) throws Exception
  {		
	sExpression = convertFormula(sExpression);
	  
    ArrayList<String> mExpression = Expression.convertExpression(sExpression);
    // Matching is by whole, case-sensitive token equality, e.g. "x" matches token "x" but not
    // "x1".
    Expression.convertExpression(mExpression, mapVar, mapValue);   
    ArrayList<String> pExpression = Expression.convertToPostfix(mExpression);	

    return Expression.computePostfix(pExpression);    
  }
  
  /**
   * mapVar and mapValue are paired by index, so mapValue must be at least as long as mapVar.
   */
  public static final Object computeExpression( String sExpression , String[] mapVar , String[] mapValue ) throws Exception
  {		
	sExpression = convertFormula(sExpression);
	  
    ArrayList<String> mExpression = Expression.convertExpression(sExpression);    
    // Unlike the single-variable form, every token is checked here, so each occurrence of each
    // listed variable is replaced.
    Expression.convertExpression(mExpression, mapVar, mapValue);   
    ArrayList<String> pExpression = Expression.convertToPostfix(mExpression);	

    return Expression.computePostfix(pExpression);        
  }  
  
  /**
   * Joins tokens with no separator, so ["a", "==", "1"] gives "a==1" and any spaces of the source
   * are not restored.
   */
  public static final String getExpression( ArrayList<String> arrExpression )
  {
    String strExpression = "";
    int len = arrExpression.size();
    
    for( int m=0; m<len; m++ )
      strExpression += arrExpression.get(m);
    
    return strExpression;
  } 
  
  /**
   * 将基础表达式转化为运算器
   */
  public static final ArrayList<String> convertExpression( String sExpression )
  {
    // Scans one character at a time; operand characters build up in word, and each delimiter
    // flushes word into alist (even when it is null) before emitting its own token. Two-character
    // operators are found by reading one more character and stepping back with i-- when it does
    // not combine. Example: "x>=10" gives ["x", ">=", "10"].
    ArrayList<String> alist = new ArrayList<String>();
    // Pending operand text, or null when nothing has been collected since the last flush.
    String word = null;
    String c = null;
    int i = 0;
    int sExpressionLength = sExpression.length();
        
    while( i < sExpressionLength )
    {
      c = StringHelper.substring(sExpression, i++, 1);
      // A quote flushes the pending word and starts a literal that runs through the closing quote,
      // spaces included, and keeps both quotes in the token.
      if( c.equals("\"") )
      {        
        if( i < sExpressionLength )
        {             
          alist.add(word);  
          word = c;  
          c = null;
          
          // If no closing quote appears, the literal runs to the end of the input and is added by
          // the end-of-input flush below.
          while( i < sExpressionLength )
          {
            c = StringHelper.substring(sExpression, i++, 1);
            if( c.equals("\"") )
            {
              alist.add(word+c); word = null; c = null;
              break;
            }
            
            word += c; c = null;
          }
        }
        else
        {
          // A quote as the very last character becomes a token of its own.
          alist.add(word);
          alist.add(c); c = null; word = null;
          break;
        }
        
      }             
      else if( c.equals("(") )
      {
        if( i < sExpressionLength )
        {
          alist.add(word); 
          alist.add(c); c = null; word = null;
        }
        else
        {
          alist.add(word);
          alist.add(c); c = null; word = null;
          break;
        }
      }      
      else if( c.equals(")") )
      {
        if( i < sExpressionLength )
        {
          alist.add(word); 
          alist.add(c); c = null; word = null;
        }
        else
        {
          alist.add(word);
          alist.add(c); c = null; word = null;
          break;
        }
      }
      else if( c.equals(" ") )
      {
        // Spaces only end the pending word; unlike the other delimiters they are not emitted as
        // tokens.
        if( i < sExpressionLength )
        {          
          alist.add(word); c = null; word = null;
        }
        else
        {
          alist.add(word);  
          alist.add(c); c = null; word = null;
          break;
        }
      }
      else if( c.equals(",") )
      {
        if( i < sExpressionLength )
        {          
          alist.add(word); 
          alist.add(c); c = null; word = null;
        }
        else
        {
          alist.add(word);  
          alist.add(c); c = null; word = null;
          break;
        }
      }
      else if( c.equals("+") )
      {
        if( i < sExpressionLength )
        {
          // Lookahead for "++" or "+="; the plain case steps i back so the next character is read
          // again normally.
          c = StringHelper.substring(sExpression, i++, 1); 
          if(c.equals("+"))
          {
            alist.add(word); 
            alist.add("++"); c = null; word = null;
          }
          else if(c.equals("="))
          {
            alist.add(word); 
            alist.add("+="); c = null; word = null;
          }
          else
          {
            alist.add(word); 
            alist.add("+"); c = null; word = null;
            i--;
          }
        }
        else
        {
          alist.add(word);  
          alist.add(c); c = null; word = null;
          break;
        }
      }
      else if( c.equals("-") )
      {
        if( i < sExpressionLength )
        {
          // Every minus leaves here as an operator token; convertToPostfix later decides whether
          // it is unary.
          c = StringHelper.substring(sExpression, i++, 1); 
          if(c.equals("-"))
          {
            alist.add(word); 
            alist.add("--"); c = null; word = null;
          }
          else if(c.equals("="))
          {
            alist.add(word); 
            alist.add("-="); c = null; word = null;
          }
          else
          {
            alist.add(word); 
            alist.add("-"); c = null; word = null;            
            i--;
          }
        }
        else
        {
          alist.add(word);  
          alist.add(c); c = null; word = null;
          break;
        }
      }
      else if( c.equals("*") )
      {
        if( i < sExpressionLength )
        {
          c = StringHelper.substring(sExpression, i++, 1); 
          if(c.equals("="))
          {
            alist.add(word); 
            alist.add("*="); c = null; word = null;
          }
          else
          {
            alist.add(word); 
            alist.add("*"); c = null; word = null;            
            i--;
          }
        }
        else
        {
          alist.add(word);  
          alist.add(c); c = null; word = null;
          break;
        }
      }
      else if( c.equals("/") )
      {
        if( i < sExpressionLength )
        {
          c = StringHelper.substring(sExpression, i++, 1); 
          if(c.equals("="))
          {
            alist.add(word); 
            alist.add("/="); c = null; word = null;
          }
          else
          {
            alist.add(word); 
            alist.add("/"); c = null; word = null;            
            i--;
          }
        }
        else
        {
          alist.add(word);  
          alist.add(c); c = null; word = null;
          break;
        }
      }
      else if( c.equals("%") )
      {
        if( i < sExpressionLength )
        {
          c = StringHelper.substring(sExpression, i++, 1); 
          if(c.equals("="))
          {
            alist.add(word); 
            alist.add("%="); c = null; word = null;
          }
          else
          {
            alist.add(word); 
            alist.add("%"); c = null; word = null;                        
            i--;
          }
        }
        else
        {
          alist.add(word);  
          alist.add(c); c = null; word = null;
          break;
        }
      }
      else if( c.equals(">") )
      {
        if( i < sExpressionLength )
        {
          c = StringHelper.substring(sExpression, i++, 1); 
          if(c.equals(">"))
          {
            alist.add(word); 
            alist.add(">>"); c = null; word = null;
          }
          else if(c.equals("="))
          {
            alist.add(word); 
            alist.add(">="); c = null; word = null;
          }
          else
          {
            alist.add(word); 
            alist.add(">"); c = null; word = null;            
            i--;
          }
        }
        else
        {
          alist.add(word);  
          alist.add(c); c = null; word = null;
          break;
        }
      }
      else if( c.equals("<") )
      {
        if( i < sExpressionLength )
        {
          c = StringHelper.substring(sExpression, i++, 1); 
          // "<>" is emitted as one token and later acts as not-equal.
          if(c.equals(">"))
          {
            alist.add(word); 
            alist.add("<>"); c = null; word = null;
          }
          else if(c.equals("<"))
          {
            alist.add(word); 
            alist.add("<<"); c = null; word = null;
          }
          else if(c.equals("="))
          {
            alist.add(word); 
            alist.add("<="); c = null; word = null;
          }
          else
          {
            alist.add(word); 
            alist.add("<"); c = null; word = null;            
            i--;
          }
        }
        else
        {
          alist.add(word);  
          alist.add(c); c = null; word = null;
          break;
        }
      }      
      else if( c.equals("=") )
      {
        if( i < sExpressionLength )
        {
          c = StringHelper.substring(sExpression, i++, 1); 
          if(c.equals("="))
          {
            alist.add(word); 
            alist.add("=="); c = null; word = null;
          }
          else
          {
            alist.add(word); 
            // A lone "=" is kept as a token and is later treated as equality, not assignment.
            alist.add("="); c = null; word = null;
            i--;
          }
        }
        else
        {
          alist.add(word);  
          alist.add(c); c = null; word = null;
          break;
        }
      }
      else if( c.equals("!") )
      {
        if( i < sExpressionLength )
        {
          c = StringHelper.substring(sExpression, i++, 1); 
          if(c.equals("="))
          {
            alist.add(word); 
            alist.add("!="); c = null; word = null;
          }
          else
          {
        	// A "!" with no pending word is emitted as the negation token; after a word it is
        	// glued into the operand instead, so "a!b" stays one token "a!b".
        	if(StringHelper.isEmpty(word))
        	{
        	  alist.add("!"); c = null; word = null;
        	  i--;
        	}
        	else
        	{
        	  word = StringHelper.toValidString(word) + "!";    
        	  i--;
        	}
          }
        }
        else
        {
          alist.add(word);  
          alist.add(c); c = null; word = null;
          break;
        }
      } 
      else if( c.equals("|") )
      {
        if( i < sExpressionLength )
        {
          c = StringHelper.substring(sExpression, i++, 1); 
          if(c.equals("="))
          {
            alist.add(word); 
            alist.add("|="); c = null; word = null;
          }
          else if(c.equals("|"))
          {
            alist.add(word); 
            alist.add("||"); c = null; word = null;
          }          
          else
          {
            alist.add(word); 
            alist.add("|"); c = null; word = null;
            i--;
          }
        }
        else
        {
          alist.add(word);  
          alist.add(c); c = null; word = null;
          break;
        }
      }
      else if( c.equals("&") )
      {
        if( i < sExpressionLength )
        {
          c = StringHelper.substring(sExpression, i++, 1); 
          if(c.equals("="))
          {
            alist.add(word); 
            alist.add("&="); c = null; word = null;
          }
          else if(c.equals("&"))
          {
            alist.add(word); 
            alist.add("&&"); c = null; word = null;
          }          
          else
          {
            alist.add(word); 
            alist.add("&"); c = null; word = null;
            i--;
          }
        }
        else
        {
          alist.add(word);  
          alist.add(c); c = null; word = null;
          break;
        }
      }
      else
      {
        // Any character not handled above, including letters, digits and ".", extends the current
        // operand.
        word = StringHelper.toValidString(word) + c;
      }
      
      // Flushes the final operand once the input is used up, which is how the trailing "10" in
      // "x>=10" gets added.
      if( i == sExpressionLength )
      {
        alist.add(word); c = null; word = null;      
      }
            
    }
    
    // Drops the null and blank entries produced by flushing an empty word before each delimiter.
    ArrayList<String> alresult = new ArrayList<String>();
    
    for(String a : alist)
    {
      if( a == null || a.trim().equals("") )
        continue;
      
      alresult.add(a);
    }
    
    return alresult;    
  }  

  public static final ArrayList<String> convertExpression( ArrayList<String> alExpression , String mapVar , String mapValue )
  { 
	  return Expression.convertExpression(alExpression, mapVar, mapValue, false);
  }
  
  /**
   * With isFindAll false only the first match is replaced and the list returned at once; either
   * way the list is changed in place and returned.
   */
  public static final ArrayList<String> convertExpression( ArrayList<String> alExpression , String mapVar , String mapValue , boolean isFindAll )
  {   
	for(int i=0;i<alExpression.size();i++)
	{
	  if(alExpression.get(i).equals(mapVar))
	  {
		alExpression.set(i, mapValue);
		
		if(isFindAll)
			continue;
		else
            return alExpression;
	  }
	}
	
    return alExpression;
  }
  
  public static final ArrayList<String> convertExpression( ArrayList<String> alExpression , String[] mapVar , String[] mapValue )
  {
    return Expression.convertExpression(alExpression, mapVar, mapValue, false);
  }  
  
  public static final ArrayList<String> convertExpression( ArrayList<String> alExpression , String[] mapVar , String[] mapValue , boolean isFindAll )
  {
	for(int i=0;i<alExpression.size();i++)
	{
	  String expression = alExpression.get(i);
		
	  // A token is compared against each name in order; without isFindAll the first matching name
	  // wins, with it later equal names overwrite the value.
	  for(int j=0;j<mapVar.length;j++)
	  {
		if( expression!=null && expression.equals(mapVar[j]))
		{
		  alExpression.set(i, mapValue[j]);
		  
		  if(isFindAll)
			  continue;
		  else
		      break;		  
		}
	  }
	}
	
    return alExpression;    
  }
  
  /**
   * 将基础表达式转换为后缀表达式
   */
  private static final ArrayList<String> convertToPostfix( ArrayList<String> alexpression)
  {
    // count is kept by hand because unary-minus rewriting inserts three tokens per match.
    int count=alexpression.size();    
    int i=0;
    String perStr = "";
    String str = "";
    
    // perStr holds the token seen before the current one, so a minus after "(", an operator or the
    // list start is read as unary.
    while (i<count) //做负数识别
    {      
      str = alexpression.get(i);
      
      // A minus is unary when it opens the list or follows a token that is neither a right bracket
      // nor an operand by OperatorMap.isVar. It is rewritten as "( 0 - x )", so "5*-3" becomes 5 *
      // ( 0 - 3 ). Only the single token after the minus is enclosed, or the whole bracketed group
      // when that token is a left bracket.
      if(str.equals("-") && (perStr.length()==0 || (!OperatorMap.checkRightBracket(perStr) && !OperatorMap.isVar(perStr))))
      {
        // Default case: the bracket goes just after the single operand token that follows the
        // minus.
        int end = i+2;
        if(i+1<count && OperatorMap.checkLeftBracket(alexpression.get(i+1)))
        {
          // Finds the right bracket matching the opening one; for "-(2+3)*4" it stops on the ")"
          // at index 5, so the result is ( 0 - ( 2 + 3 ) ) * 4.
          int depth = 0;
          for(end=i+1; end<count; end++)
          {
            if(OperatorMap.checkLeftBracket(alexpression.get(end)))
              depth++;
            else if(OperatorMap.checkRightBracket(alexpression.get(end)) && --depth==0)
              break;
          }
          // Moves past the matching bracket so the inserted ")" follows the whole group.
          end++;
        }
        
        if(end<count)
        {
          // The ")" goes in first, just past the operand, so that index stays valid.
          // Inserting "0" and "(" at i afterwards shifts everything right by two. If the operand
          // is the last token, the bracket is appended instead.
          alexpression.add(end,")");
        }
        else
        {
          alexpression.add(")");
        }
        
        alexpression.add(i,"0");          
        alexpression.add(i,"(");          
        
        // After inserting "(" and "0", the minus sits at i+2; skipping there and then i++ resumes
        // on the operand.
        i+=2;
        count+=3;
      }
      
      i++;
      // The unary minus itself becomes perStr, so a following minus is treated as binary.
      perStr = str;
    }    
  
    // Second pass is a shunting-yard conversion: operands go straight to output, operators wait on
    // a stack, and brackets only control popping and never reach the output when matched.
    ArrayList<String> alOutput = new ArrayList<String>();
    
    Stack<String> sOperator = new Stack<String>();    
        
    String word = null;   
    
    i=0;
    
    while(i<count)
    {
      word = alexpression.get(i++);     
      
      if(OperatorMap.checkLeftBracket(word)==true)
      {
        sOperator.push(word);
      }
      else if(OperatorMap.checkRightBracket(word)==true)
      {
        // Pops operators to output until the matching left bracket, which is discarded; without
        // one, the whole stack is emptied.
        while(sOperator.isEmpty()==false)
        {
          if(OperatorMap.checkLeftBracket(sOperator.peek())==true)
          {
            sOperator.pop();
            break;
          }
          
          alOutput.add(sOperator.pop());          
        }
      }
      else if (OperatorMap.isVar(word))
      {
        // A token that is neither bracket, operand nor operator by these checks is skipped and
        // never reaches the output.
        alOutput.add(word);
      }
      else if (OperatorMap.checkOperator(word))
      {
        // Pops stacked operators while getMaxprior(word, top) is non-negative, stopping at a left
        // bracket so grouped operators stay grouped.
        while(sOperator.size()>0)
        {
          String sPop=sOperator.peek();
          
          if(OperatorMap.checkLeftBracket(sPop))
          {
            break;
          }
          else if(OperatorMap.getMaxprior(word,sPop)>=0)
          {
            alOutput.add(sOperator.pop());          
          }
          else
          {
            break;
          }          
        }
        
        sOperator.push(word);
      }
    }
    
    // Remaining operators are output in pop order; an unmatched left bracket still on the stack
    // lands in the output too.
    while(sOperator.size()>0)
    {
      String s = sOperator.pop();
      
      alOutput.add(s);    
    }
    
    return alOutput;    
  }
  
  /**
   * Membership test against a fixed list including function names, brackets and the comma; the
   * input is lower-cased first, so "MAX" matches, and a null input throws NullPointerException.
   */
  public static final boolean isOperator( String str )
  {
    String operator [] = 
    {
      "+",
      "-",
      "*",
      "/",
      "%",
      "++",
      "+=",
      "--",
      "-=",
      "*=",
      "/=",
      "%=",
      "|",
      "||",
      "|=",
      "&",
      "&&",
      "&=",
      ">",
      ">>",
      ">=",
      "<",
      "<<",
      "<=",
      "<>",
      "=",
      "==",
      "!",
      "!=",
      "max",
      "min",
      "iif",
      "abs",
      "round",
      "pow",
      "(",
      ")",
      ","
    };
    
    for(int i=0; i<operator.length; i++)
    {
      if(operator[i].equals(str.toLowerCase()))
        return true;
    }
    
    return false;
  }  
  
  /**
   * Returns the index of the first right bracket, or 0 when there is none, the same value as a
   * bracket at index 0.
   */
  private static final int find_First_RightBracket( ArrayList<String> alExpression )
  {
    int alExpressionLength = alExpression.size();
    
    for( int i=0; i<alExpressionLength; i++)
    {
      String sExpression = alExpression.get(i);      
      if(OperatorMap.checkRightBracket(sExpression))
      {
    	return i;  
      }
    }
    
    return 0;
  }
  
  /**
   * Searches backward starting two tokens before iRightBracket, so the token right before it is
   * never examined; returns 0 when nothing is found.
   */
  private static final int find_Near_LeftBracket( ArrayList<String> alExpression , int iRightBracket )
  {       
    for( int i=iRightBracket-2; i>=0; i--)
    {
      String sExpression = alExpression.get(i);      
      if(OperatorMap.checkLeftBracket(sExpression))
      {
    	return i;  
      }
    }
    
    return 0;    
  }  
   
  /**
   * 计算后缀表达式
   * @throws Exception 
   */
  private static final Object computePostfix( ArrayList<String> alexpression ) throws Exception
  {
    // Evaluates tokens left to right on a String stack. Each result is turned back into text with
    // VariantHelper.parseString, so the next operator re-detects its type from that text. Too few
    // operands make Stack.pop throw EmptyStackException.
    Stack<String> s = new Stack<String>();
    int count = alexpression.size();
    String word = null;
    String x = null;
    String y = null;
    String sResult = null;
    int i = 0;
        
    while (i < count)
    {
      word = alexpression.get(i++);      
      word = StringHelper.toValidString(word);
      
      if (OperatorMap.isVar(word))
      {
        s.push(word);
      }
      else if (OperatorMap.checkOperator(word))
      {    	    	  
        // For a binary operator the right operand is popped first: for "3 4 -", y is "4" and x is
        // "3", giving 3 - 4.
        if(OperatorMap.checkOneOperator(word)==false)
        {
          y = s.pop();
          x = s.pop();         
          
          sResult = VariantHelper.parseString(computeTwo(x , y , word));
          s.push(sResult);
        }
        else
        {
          x = s.pop();
          sResult = VariantHelper.parseString(computeOne(x , word));
          s.push(sResult);
        }          
      }
    }
    
    return s.pop();
  }
  
  /**
   * 计算两个数据的结果
   *
   */
  private static final Object computeTwo( String sL , String sR , String sO ) throws Exception
  {
	// Chooses the handler from the operand texts: two numbers use numeric rules, two booleans use
	// boolean rules, and any string on the left, or a number or boolean paired with a string on
	// the right, uses string rules. Other mixes, such as a number with a boolean, throw. A number
	// check comes first, so "12" is never treated as a string.
	if(VariantHelper.checkNumber(sL))
	{
	  if(VariantHelper.checkNumber(sR))
	  {
		return computeTwoNumber(VariantHelper.parseDouble(sL),VariantHelper.parseDouble(sR),sO);  
	  }
	  else if(checkString(sR))
	  {
        return computeTwoString(sL,sR,sO);		  
	  }
	}
	else if(checkBoolean(sL))
	{
	  if(checkBoolean(sR))
	  {
        return computeTwoBoolean(StringHelper.toBoolean(sL),StringHelper.toBoolean(sR),sO);  
	  }
	  else if(checkString(sR))
	  {
        return computeTwoString(sL,sR,sO);		  
	  }		
	}
	else if(checkString(sL))
	{
      return computeTwoString(sL,sR,sO);	
	}
	
	throw new Exception("ComputeTwo ["+sL+"]["+sO+"]["+sR+"] Error!");
  }

  private static final Object computeTwoString( String sL , String sR , String sO ) throws Exception
  {
	if(sO.equals("+"))
	{
      // Quoted literals keep their quotes as tokens, so "a" + "b" concatenates to the text "a""b"
      // with all four quote characters.
      return sL + sR;	
	}
	else if(sO.equals("=") || sO.equals("=="))
	{
      // Equality includes any quotes, so a quoted literal never equals the same text substituted
      // without quotes.
      return sL.equals(sR);	
	}
	else if(sO.equals("!=") || sO.equals("<>"))
	{
      return !(sL.equals(sR));	
	}
	else if(sO.equals(">"))
	{
	  // Ordering is String.compareTo: case-sensitive and by UTF-16 code unit, so "B" < "a".
	  if(sL.compareTo(sR) > 0)
	  {
		return true;  
	  }
	  else
	  {
		return false;
	  }
	}
	else if(sO.equals(">="))
	{
	  if(sL.compareTo(sR) >= 0)
	  {
		return true;  
	  }
	  else
	  {
		return false;
	  }
	}
	else if(sO.equals("<"))
	{
	  if(sL.compareTo(sR) < 0)
	  {
		return true;  
	  }
	  else
	  {
		return false;
	  }
	}
	else if(sO.equals("<="))
	{
	  if(sL.compareTo(sR) <= 0)
	  {
		return true;  
	  }
	  else
	  {
		return false;
	  }
	}
	else
	{
      throw new Exception("computeTwoString ["+sL+"]["+sO+"]["+sR+"] Error!");	
	}
  }
  
  private static final Object computeTwoBoolean( Boolean bL , Boolean bR , String sO ) throws Exception
  {
	// Boolean.compareTo orders false before true, so true > false is true.
	if(sO.equals(">"))
	{
	  if(bL.compareTo(bR) > 0)
	  {
		return true;  
	  }
	  else
	  {
		return false;
	  }
	}
	else if(sO.equals(">="))
	{
	  if(bL.compareTo(bR) >= 0)
	  {
		return true;  
	  }
	  else
	  {
		return false;
	  }
	}
	else if(sO.equals("<"))
	{
	  if(bL.compareTo(bR) < 0)
	  {
		return true;  
	  }
	  else
	  {
		return false;
	  }
	}
	else if(sO.equals("<="))
	{
	  if(bL.compareTo(bR) <= 0)
	  {
		return true;  
	  }
	  else
	  {
		return false;
	  }
	}
	else if(sO.equals("=") || sO.equals("=="))
	{
	  if(bL.compareTo(bR) == 0)
	  {
		return true;  
	  }
	  else
	  {
		return false;
	  }
	}
	else if(sO.equals("!=") || sO.equals("<>"))
	{
	  if(bL.compareTo(bR) != 0)
	  {
		return true;  
	  }
	  else
	  {
		return false;
	  }
	}
	else if(sO.equals("||"))
	{
	  // Both operands were already evaluated when pushed, so "||" and "&&" do not short-circuit.
	  if(bL || bR)
	  {
		return true;  
	  }
	  else
	  {
		return false;
	  }		
	}
	else if(sO.equals("&&"))
	{
	  if(bL && bR)
	  {
		return true;  
	  }
	  else
	  {
		return false;
	  }		
	}
	else
	{
      throw new Exception("computeTwoBoolean ["+bL+"]["+sO+"]["+bR+"] Error!");	
	}	  
  }  
  
  private static final Object computeTwoNumber( double dL , double dR , String sO ) throws Exception
  {
	// Compound-assignment tokens act as plain binary operators here; nothing is stored back, so 4
	// += 1 just yields 5.
	if(sO.equals("+") || sO.equals("+="))
	{
	   return dL + dR;
	}
	else if(sO.equals("-") || sO.equals("-="))
	{ 
	   return dL - dR;
	}
	else if(sO.equals("*") || sO.equals("*="))
	{ 
	  return dL * dR;
	}
	else if(sO.equals("%") || sO.equals("%="))
	{
	  return dL % dR;
	} 
	else if(sO.equals("/") || sO.equals("/="))
	{
      // A NaN dividend matches none of the sign branches and falls through to computeDiv.
      if( divSpecial && dR == 0 )
      {
        if( dL > 0 )
          return 1;
        else if( dL == 0 )
          return 0;
        else if( dL < 0 )
          return -1;
      }
      
	  return MathHelper.computeDiv(dL,dR,10);
	}
	else if(sO.equals("=") || sO.equals("=="))
	{
      // Exact double comparison on the parsed operands; no tolerance is applied.
      if( dL == dR )
        return true;
      else
        return false;
	}	
	else if(sO.equals("!=") || sO.equals("<>"))
	{
      if( dL != dR )
        return true;
      else
        return false;
	}
	else if(sO.equals(">"))
	{
      if( dL > dR )
        return true;
      else
        return false;
	}
	else if(sO.equals("<"))
	{
      if( dL < dR )
        return true;
      else
        return false;
	}
	else if(sO.equals(">="))
	{
      if( dL >= dR )
        return true;
      else
        return false;
	}	
	else if(sO.equals("<="))
	{
      if( dL <= dR )
        return true;
      else
        return false;
	}	
	else if(sO.equals(">>"))
	{
      // Bit and shift operators truncate both doubles to int toward zero, so 5.9 >> 1 is 5 >> 1 =
      // 2; Java also masks the shift count to its low five bits, so 1 << 33 is 2.
      int iL = (int)dL;      
      int iR = (int)dR;     
      return iL>>iR;
	}
	else if(sO.equals("<<"))
	{
      int iL = (int)dL;      
      int iR = (int)dR;      
      return iL<<iR;
	}
	else if(sO.equals("|"))
	{
      int iL = (int)dL;      
      int iR = (int)dR;      
      return iL|iR;
	}
	else if(sO.equals("&"))
	{
      int iL = (int)dL;      
      int iR = (int)dR;      
      return iL&iR;
	}	
	else if(sO.equals("|="))
	{
      int iL = (int)dL;      
      int iR = (int)dR;      
      // The compound form only changes the local iL, so "|=" gives the same result as "|".
      return iL|=iR;
	}
	else if(sO.equals("&="))
	{
      int iL = (int)dL;      
      int iR = (int)dR;      
      return iL&=iR;
	}
	else
	{
      throw new Exception("ComputeTwoNumber ["+dL+"]["+sO+"]["+dR+"] Error!");	      
	}     
  }

  /**
   * Same type order as computeTwo for one operand: number, then boolean, then string; anything
   * else throws.
   */
  private static final Object computeOne( String str , String sO ) throws Exception
  {
	if(VariantHelper.checkNumber(str))
	{
	  return computeOneNumber(VariantHelper.parseDouble(str),sO);  
	}
	else if(checkBoolean(str))
	{
      return computeOneBoolean(StringHelper.toBoolean(str),sO);  	  
	}
	else if(checkString(str))
	{
      return computeOneString(str,sO);  	  
	}
	
	throw new Exception("computeOne ["+str+"]["+sO+"] Error!");
  }
  
  private static Object computeOneNumber( double dou , String sO ) throws Exception
  {
	if(sO.equals("++"))
	{
      // "++" and "--" return the value plus or minus one without storing it anywhere.
      return dou + 1;	
	}
	else if(sO.equals("--"))
	{
      return dou - 1;	
	}
	else
	{
      throw new Exception("computeOneNumber ["+dou+"]["+sO+"] Error!");	
	}
  }
  
  private static Object computeOneString( String str , String sO ) throws Exception
  {
	if(sO.equals("++"))
	{
      // "++" on a string repeats it, so ab becomes abab.
      return str + str;	
	}
	else
	{
      throw new Exception("computeOneString ["+str+"]["+sO+"] Error!");	
	}	  
  }
  
  private static Object computeOneBoolean( boolean bo , String sO ) throws Exception
  {
	// "!" is accepted only for booleans; on a number it reaches computeOneNumber and throws.
	if(sO.equals("!"))
	{
	  if(bo)
	  {
		return false;  
	  }
	  else
	  {
		return true;
	  }
	}
	else
	{
      throw new Exception("computeOneBoolean ["+bo+"]["+sO+"] Error!");	
	}	  
  }  
  
  private static final boolean checkString( String str )
  {
	// All double quotes are removed, then the first character must be an ASCII letter, so "1a" is
	// not a string. If nothing is left, the text was an empty quoted literal, which is a string.
	str = StringHelper.toValidString(str).replace("\"", "");
	if( str.length()==0 )
	  return true;
	  
    char c = str.charAt(0);
    
    if( (c>='a' && c<='z') || (c>='A' && c<='Z') )
      return true;
    
    return false;    
  }
  
  private static final boolean checkBoolean( String str )
  {
    // Any exception from StringHelper.toBoolean counts as "not a boolean", so this check depends
    // entirely on which texts that method rejects.
    try
    {
      StringHelper.toBoolean(str);
      
      return true;
    }
    catch( Exception ex )
    {
      return false;
    }    
  }  
  
  private final static String convertFormula( String sExpression ) throws Exception
  {
    // Order matters: a MAX or MIN inside either IIF branch is already computed before IIF picks
    // one, while ROUND and POW run after IIF, so only those in the chosen branch are computed.
    sExpression = convertABSFormula(sExpression);  
    sExpression = convertMAXFormula(sExpression);
    sExpression = convertMINFormula(sExpression);
    sExpression = convertIIFFormula(sExpression);
    sExpression = convertROUNDFormula(sExpression);
    sExpression = convertPOWFormula(sExpression);
    
    return sExpression;      
  }  
  
  private final static String convertABSFormula( String sExpression ) throws Exception
  {
    int startIndex = -1;  
      
    // The name is found by case-insensitive substring search over the whole text, including inside
    // quoted literals and longer words; each round rescans from the start because the text has
    // changed.
    while( (startIndex=sExpression.toUpperCase().indexOf("ABS"))>=0  )
    {       
      int endIndex=0,leftCount=0,len;
      len = sExpression.length();
    
      for( int i=startIndex; i<len; i++ )
      {
        String chr = StringHelper.substring(sExpression, i, 1);
           
        if(chr.equals("("))
        {
          leftCount++;
        } 
        else if(chr.equals(")"))
        {
          if(--leftCount==0)
          {
            endIndex=i;  
            break;
          }  
        }        
      }
        
      // Requires "(" directly after the three letters and a matching ")"; otherwise the loop stops
      // and any later ABS calls are left in the text.
      if( endIndex<=startIndex+3 || sExpression.charAt(startIndex+3)!='(' )
        break;
      
      String repalceData = sExpression.substring( startIndex , endIndex+1 ); 

      // Skips the four characters "abs(" and the closing bracket: in "2*abs(-3)" the span is
      // "abs(-3)" and the inner text "-3" evaluates to -3, giving 3.
      String absData = repalceData.substring(4,endIndex-startIndex);
      
      absData = VariantHelper.parseString(Math.abs(VariantHelper.parseDouble(Expression.computeExpression(absData))));

      // String.replace swaps every identical copy of the span at once, so "abs(-3)+abs(-3)" is
      // resolved in one round.
      sExpression = sExpression.replace(repalceData, absData);                 
    }
        
    return sExpression;    
  }   
  
  private final static String convertIIFFormula( String sExpression ) throws Exception
  {
    int startIndex = -1;
    
    // Finds the first-level bracket and the commas at depth 1; a comma inside a nested call is
    // ignored because leftCount is then above 1.
    while( (startIndex=sExpression.toUpperCase().indexOf("IIF"))>=0 )
    {      
      int beginIndex=0,comma1Index=0,comma2Index=0,endIndex=0,leftCount=0,len;
      
      len = sExpression.length();
      
      for( int i=startIndex; i<len; i++ )
      {
        String chr = StringHelper.substring(sExpression, i, 1);
           
        if(chr.equals("("))
        {
          leftCount++;
          
          if(leftCount==1)
          {
            beginIndex=i;
          }
        }
        else if(chr.equals(","))
        {
          if(leftCount==1)
          {
            // 0 marks "no comma yet", which cannot clash with a real position since a depth-1
            // comma always follows a "(". A third depth-1 comma moves comma2Index forward.
            if(comma1Index==0)
            {
              comma1Index=i;
            }
            else
            {
              comma2Index=i;
            }
          }
        }
        else if(chr.equals(")"))
        {
          if(--leftCount==0)
          {
            endIndex=i;  
            break;
          }  
        }
      }
      
      // Requires "(", two commas and ")" in that order; otherwise the loop stops and the call
      // stays in the text.
      if( endIndex>comma2Index && comma2Index>comma1Index && comma1Index>beginIndex )
      {       
        String condition = sExpression.substring( beginIndex+1 , comma1Index );
        String expression1 = sExpression.substring( comma1Index+1 , comma2Index );
        String expression2 = sExpression.substring( comma2Index+1 , endIndex );
        
        String repalceData = sExpression.substring( startIndex , endIndex+1 );

        // The chosen branch is inserted as raw text, not evaluated: "iif(1>0, 5, 6)*2" becomes "
        // 5*2", and the leading space is later dropped by the tokenizer.
        String iifData = VariantHelper.parseBoolean(Expression.computeExpression(condition)) ? expression1 : expression2;
        
        sExpression = sExpression.replace(repalceData, iifData);
      }
      else
      {
        break;
      } 
    }
        
    return sExpression;
  }
  
  private final static String convertMAXFormula( String sExpression ) throws Exception
  {
    int startIndex = -1;
      
    // The replaced span starts at the matched name and ends at the bracket closing the first "("
    // after it; the last depth-1 comma splits the two arguments.
    while( (startIndex=sExpression.toUpperCase().indexOf("MAX"))>=0 )
    {      
      int beginIndex=0,comma1Index=0,endIndex=0,leftCount=0,len;
      len = sExpression.length();
      
      for( int i=startIndex; i<len; i++ )
      {
        String chr = StringHelper.substring(sExpression, i, 1);
           
        if(chr.equals("("))
        {
          leftCount++;
          
          if(leftCount==1)
          {
            beginIndex=i;
          }
        }
        else if(chr.equals(","))
        {
          if(leftCount==1)
          {
            comma1Index=i;     
          }
        }
        else if(chr.equals(")"))
        {
          if(--leftCount==0)
          {
            endIndex=i;  
            break;
          }  
        }        
      }
      
      if( endIndex>comma1Index && comma1Index>beginIndex )
      {       
        String expression1 = sExpression.substring( beginIndex+1 , comma1Index );
        String expression2 = sExpression.substring( comma1Index+1 , endIndex );
        
        double dblExpression1 = VariantHelper.parseDouble(Expression.computeExpression(expression1));
        double dblExpression2 = VariantHelper.parseDouble(Expression.computeExpression(expression2));
            
        String repalceData = sExpression.substring( startIndex , endIndex+1 );        
        
        // Both arguments are compared as doubles; on a tie the second is used, so max(2, 7) yields
        // the text for 7.0.
        String maxData = dblExpression1>dblExpression2 ? VariantHelper.parseString(dblExpression1) : VariantHelper.parseString(dblExpression2); 
        
        sExpression = sExpression.replace(repalceData, maxData);        
      }
      else
      {
        break;
      }
    }
        
    return sExpression;
  }
  
  private final static String convertMINFormula( String sExpression ) throws Exception
  {
    int startIndex = -1;  
      
    while( (startIndex=sExpression.toUpperCase().indexOf("MIN"))>=0 )    
    {      
      int beginIndex=0,comma1Index=0,endIndex=0,leftCount=0,len;
      
      len = sExpression.length();
      
      for( int i=startIndex; i<len; i++ )
      {
        String chr = StringHelper.substring(sExpression, i, 1);
           
        if(chr.equals("("))
        {
          leftCount++;
          
          if(leftCount==1)
          {
            beginIndex=i;
          }
        }
        else if(chr.equals(","))
        {
          if(leftCount==1)
          {
            comma1Index=i;     
          }
        }
        else if(chr.equals(")"))
        {
          if(--leftCount==0)
          {
            endIndex=i;  
            break;
          }  
        }        
      }
      
      if( endIndex>comma1Index && comma1Index>beginIndex )
      {       
        String expression1 = sExpression.substring( beginIndex+1 , comma1Index );
        String expression2 = sExpression.substring( comma1Index+1 , endIndex );
        
        double dblExpression1 = VariantHelper.parseDouble(Expression.computeExpression(expression1));
        double dblExpression2 = VariantHelper.parseDouble(Expression.computeExpression(expression2));
            
        String repalceData = sExpression.substring( startIndex , endIndex+1 );        
        
        // Mirror of MAX with "<"; on a tie the second argument is used.
        String minData = dblExpression1<dblExpression2 ? VariantHelper.parseString(dblExpression1) : VariantHelper.parseString(dblExpression2); 
        
        sExpression = sExpression.replace(repalceData, minData);        
      }
      else
      {
        break;
      }
    }
    
    return sExpression;
  }  
  
  private final static String convertROUNDFormula( String sExpression ) throws Exception
  {
    int startIndex = -1;
      
    while( (startIndex=sExpression.toUpperCase().indexOf("ROUND"))>=0 )
    {      
      int beginIndex=0,comma1Index=0,endIndex=0,leftCount=0,len;
      len = sExpression.length();
      
      for( int i=startIndex; i<len; i++ )
      {
        String chr = StringHelper.substring(sExpression, i, 1);
           
        if(chr.equals("("))
        {
          leftCount++;
          
          if(leftCount==1)
          {
            beginIndex=i;
          }
        }
        else if(chr.equals(","))
        {
          if(leftCount==1)
          {
            comma1Index=i;     
          }
        }
        else if(chr.equals(")"))
        {
          if(--leftCount==0)
          {
            endIndex=i;  
            break;
          }  
        }        
      }
      
      if( endIndex>comma1Index && comma1Index>beginIndex )
      {      
        String expression1 = sExpression.substring( beginIndex+1 , comma1Index );
        String expression2 = sExpression.substring( comma1Index+1 , endIndex );
        
        double dblExpression1 = VariantHelper.parseDouble(Expression.computeExpression(expression1));
        DecimalFormat df = new DecimalFormat("0");
        // The digit count is evaluated, re-parsed with Double.parseDouble and rounded by
        // DecimalFormat("0"), whose default half-even mode turns 2.5 into 2 and 3.5 into 4;
        // non-numeric text throws NumberFormatException.
        int intExpression2 = Integer.parseInt(df.format(Double.parseDouble(String.valueOf(Expression.computeExpression(expression2)))));
            
        String repalceData = sExpression.substring( startIndex , endIndex+1 );        
        
        // Formatted with String.valueOf rather than VariantHelper.parseString, unlike the other
        // functions.
        String roundData = String.valueOf(MathHelper.round(dblExpression1,intExpression2)); 
        
        sExpression = sExpression.replace(repalceData, roundData);        
      }
      else
      {
        break;
      }
    }
        
    return sExpression;
  }  
  
  private final static String convertPOWFormula( String sExpression ) throws Exception
  {
    int startIndex = -1;
      
    // Both arguments are evaluated to doubles and passed to Math.pow, so pow(2, 10) yields the
    // text of 1024.0 via parseString.
    while( (startIndex=sExpression.toUpperCase().indexOf("POW"))>=0 )
    {      
      int beginIndex=0,comma1Index=0,endIndex=0,leftCount=0,len;
      len = sExpression.length();
      
      for( int i=startIndex; i<len; i++ )
      {
        String chr = StringHelper.substring(sExpression, i, 1);
           
        if(chr.equals("("))
        {
          leftCount++;
          
          if(leftCount==1)
          {
            beginIndex=i;
          }
        }
        else if(chr.equals(","))
        {
          if(leftCount==1)
          {
            comma1Index=i;     
          }
        }
        else if(chr.equals(")"))
        {
          if(--leftCount==0)
          {
            endIndex=i;  
            break;
          }  
        }        
      }
      
      if( endIndex>comma1Index && comma1Index>beginIndex )
      {      
        String expression1 = sExpression.substring( beginIndex+1 , comma1Index );
        String expression2 = sExpression.substring( comma1Index+1 , endIndex );        
        double dblExpression1 = VariantHelper.parseDouble(Expression.computeExpression(expression1));
        double dblExpression2 = VariantHelper.parseDouble(Expression.computeExpression(expression2));           
        String repalceData = sExpression.substring( startIndex , endIndex+1 );
        String powData = VariantHelper.parseString(Math.pow(dblExpression1,dblExpression2));
        
        sExpression = sExpression.replace(repalceData, powData);        
      }
      else
      {
        break;
      }
    }
        
    return sExpression;
  }  
}
