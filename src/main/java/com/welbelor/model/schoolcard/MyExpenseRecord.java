package com.welbelor.model.schoolcard;

/**
 * Plain holder for one expense entry, with a name, an amount, a time and two further strings, all
 * set and read through accessors with no checks or conversion.
 */
public class MyExpenseRecord {
    private String avager;
     private String pey_name;
      /**
       * Stored as a float, so it defaults to 0 rather than null when never set, and amounts keep
       * only float precision.
       */
      private float pay_money;
	  private String time;
	  private String staticname;
	public String getAvager() {
		return avager;
	}
	public void setAvager(String avager) {
		this.avager = avager;
	}
	public String getPey_name() {
		return pey_name;
	}
	public void setPey_name(String pey_name) {
		this.pey_name = pey_name;
	}
	public float getPay_money() {
		return pay_money;
	}
	public void setPay_money(float pay_money) {
		this.pay_money = pay_money;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getStaticname() {
		return staticname;
	}
	public void setStaticname(String staticname) {
		this.staticname = staticname;
	}

    
	
}
