// Stands in for the maker's tenant sign-in library (its sign-in reply), which no public registry serves.
package com.torvarex.bigdata.tenant.bean;

public class ResultDataMedia {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String user_token;

        public String getUser_token() {
            return user_token;
        }

        public void setUser_token(String user_token) {
            this.user_token = user_token;
        }
    }
}
