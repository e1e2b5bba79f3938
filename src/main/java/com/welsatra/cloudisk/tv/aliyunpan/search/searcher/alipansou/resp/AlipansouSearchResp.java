/*
 * Holds the parsed body of a search response: Gson fills the top-level error, success and data
 * keys, and each element of the data array becomes one DataDTO entry. Gson writes the fields
 * directly by reflection through the SerializedName keys, so the getters and setters serve only
 * the calling code and take no part in parsing. Every field here is a reference type, so any key
 * missing from the JSON leaves its field null.
 */
package com.welsatra.cloudisk.tv.aliyunpan.search.searcher.alipansou.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlipansouSearchResp {

    /**
     * Typed as Object because no fixed shape is declared; Gson turns whatever JSON value arrives
     * into a String, Double, Boolean, list, map or null.
     */
    @SerializedName("error")
    private Object error;
    /**
     * Boxed so that an absent key stays null and can be told apart from an explicit false.
     */
    @SerializedName("success")
    private Boolean success;
    @SerializedName("data")
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public Object getError() {
        return error;
    }

    public Boolean getSuccess() {
        return success;
    }

    /**
     * Stores the given list reference as is, so later changes to the caller's list show through
     * getData.
     */
    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * Static, so Gson can build it with the implicit no-argument constructor; a non-static inner
     * class would need an enclosing instance.
     */
    public static class DataDTO {

        @SerializedName("alikey")
        private String alikey;
        @SerializedName("alititle")
        private String alititle;
        @SerializedName("aliuser")
        private String aliuser;
        /**
         * Integer rather than int, so a missing badcheck, id or vote reads back as null instead of
         * 0.
         */
        @SerializedName("badcheck")
        private Integer badcheck;
        @SerializedName("cat")
        private String cat;
        @SerializedName("creatime")
        private String creatime;
        @SerializedName("des")
        private String des;
        @SerializedName("id")
        private Integer id;
        @SerializedName("md5")
        private Object md5;
        @SerializedName("title")
        private String title;
        @SerializedName("tok")
        private String tok;
        @SerializedName("vote")
        private Integer vote;

        public String getAlikey() {
            return alikey;
        }

        public String getAlititle() {
            return alititle;
        }

        public String getAliuser() {
            return aliuser;
        }

        public Integer getBadcheck() {
            return badcheck;
        }

        public String getCat() {
            return cat;
        }

        public String getCreatime() {
            return creatime;
        }

        public String getDes() {
            return des;
        }

        public Integer getId() {
            return id;
        }

        public Object getMd5() {
            return md5;
        }

        public String getTitle() {
            return title;
        }

        public String getTok() {
            return tok;
        }

        public Integer getVote() {
            return vote;
        }

        public void setAlikey(String alikey) {
            this.alikey = alikey;
        }

        public void setAlititle(String alititle) {
            this.alititle = alititle;
        }

        public void setAliuser(String aliuser) {
            this.aliuser = aliuser;
        }

        public void setBadcheck(Integer badcheck) {
            this.badcheck = badcheck;
        }

        public void setCat(String cat) {
            this.cat = cat;
        }

        public void setCreatime(String creatime) {
            this.creatime = creatime;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setMd5(Object md5) {
            this.md5 = md5;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTok(String tok) {
            this.tok = tok;
        }

        public void setVote(Integer vote) {
            this.vote = vote;
        }
    }
}
