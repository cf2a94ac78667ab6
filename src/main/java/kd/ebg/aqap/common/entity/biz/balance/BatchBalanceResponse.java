/*
 * Mirrors the JSON shape of a batch balance reply so that BizService can bind it with fastjson: a
 * Header with extension data text and a Body holding the list of Balance records, each filled
 * through its setters.
 */
package kd.ebg.aqap.common.entity.biz.balance;

import java.util.List;

public class BatchBalanceResponse {
    private Header header;
    private Body body;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Header {
        private String extData;

        public String getExtData() {
            return extData;
        }

        public void setExtData(String extData) {
            this.extData = extData;
        }
    }

    public static class Body {
        /**
         * Stays null when the reply has no balances entry, so callers cannot count on an empty
         * list.
         */
        private List<Balance> balances;

        public List<Balance> getBalances() {
            return balances;
        }

        public void setBalances(List<Balance> balances) {
            this.balances = balances;
        }
    }
}
