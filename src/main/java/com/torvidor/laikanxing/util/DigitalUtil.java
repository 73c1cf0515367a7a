/*
 * Turns counts and amounts into short display strings, abbreviating thousands as k+, ten-thousands
 * as w+, and money to two decimals.
 */
package com.torvidor.laikanxing.util;

import java.text.DecimalFormat;

public class DigitalUtil {

	/**
	 * Integer division truncates: 4,500 gives 4k+, 25,000 gives 2w+, and from 90,000 upward the
	 * result is capped at 9w+.
	 */
	public static String numberShowFormat(long number){
		
		if(number < 1000){
			
			return String.valueOf(number);
			
		}else if(number < 10000){

			return String.valueOf(number/1000)+"k+";
		
		}else if(number <90000){
		
			return String.valueOf(number/10000)+"w+";
		
		}else{
		
			return "9w+";
		
		}
		
	}
	
	public static String numberShowFormat2(long number){
		
		if(number < 10000){
			
			return String.valueOf(number);
			
		}else if(number < 990000){

			return String.valueOf(number/10000)+"w+";
		
		}else{
		
			return "99w+";
		
		}
		
	}
	
	/**
	 * Zero and negative amounts give 0.00.
	 */
	public static String keepTwo(double cash) {
		if (cash > 0) {
			String pattern = "######0.00"; 
			DecimalFormat decimalFormat = new DecimalFormat(pattern); 
			return decimalFormat.format(cash);
		}else{
			return "0.00";
		}
		
	}
	
}
