/*
 * Mutable holder pairing an integer state with a string data payload; toString renders both fields
 * for logging.
 */
package com.fendavel.tools.deviceStr;

public class IpInfoBean {
    private int state;
    private String data;

    public IpInfoBean() {

    }

    public String getData() {
        return data;
    }

    public int getState() {
        return state;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // A null data prints as 'null' inside the quotes, e.g. IpInfoBean{state=0, data='null'}.
        final StringBuilder sb = new StringBuilder("IpInfoBean{");
        sb.append("state=").append(state);
        sb.append(", data='").append(data).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
