/*
 * Adds up wall-clock milliseconds under a tag. Each end adds the time since the last start to use.
 */
package com.lecloud.test.usetime;

public class UseTime {
 public String tag;
 public long start;
 public long end;
 public long use;
 
 public UseTime(String tag) {
	this.tag  = tag;
	start();
}
 
 public void start(){
	 start = System.currentTimeMillis();
 }
 
 public void end(){
	 end = System.currentTimeMillis();
	 use += (end - start);
 }

@Override
public String toString() {
	return tag+"："+use;
}
}
