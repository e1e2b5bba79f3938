/*
 * Holds a parsed suggestion reply. Gson fills each field from the JSON key named in its
 * @SerializedName, and the "g" array becomes a list of GBean entries, each with its own "q",
 * "type" and "sa" strings. Keys missing from the JSON leave their fields null.
 */
package com.welsatra.cloudisk.tv.aliyunpan.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaiduSearchSuggest {

    @SerializedName("q")
    private String q;
    @SerializedName("p")
    private Boolean p;
    @SerializedName("slid")
    private String slid;
    @SerializedName("queryid")
    private String queryid;
    /**
     * Null when "g" is absent. The getter returns this list and the setter stores the one passed
     * in, without copying, so changes to either list show through this object.
     */
    @SerializedName("g")
    private List<GBean> g;

    public String getQ() {
        return q;
    }

    /**
     * Boxed value that is null when "p" is absent, so unboxing it to boolean needs a null check
     * first.
     */
    public Boolean getP() {
        return p;
    }

    public String getSlid() {
        return slid;
    }

    public String getQueryid() {
        return queryid;
    }

    public List<GBean> getG() {
        return g;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public void setP(Boolean p) {
        this.p = p;
    }

    public void setSlid(String slid) {
        this.slid = slid;
    }

    public void setQueryid(String queryid) {
        this.queryid = queryid;
    }

    public void setG(List<GBean> g) {
        this.g = g;
    }

    public static class GBean {

        @SerializedName("q")
        private String q;
        @SerializedName("type")
        private String type;

        @SerializedName("sa")
        private String sa;

        public String getQ() {
            return q;
        }

        public String getSa() {
            return sa;
        }

        public String getType() {
            return type;
        }

        public void setQ(String q) {
            this.q = q;
        }

        public void setSa(String sa) {
            this.sa = sa;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
