/*
 * Holds one account's balance from a batch balance reply: current and available amounts as
 * BigDecimal, the balance time as unparsed text, and an error message; it is a plain mutable bean
 * with a getter and setter per field and no checks.
 */
package kd.ebg.aqap.common.entity.biz.balance;

import java.math.BigDecimal;

public class Balance {
    private BigDecimal currentBalance;
    private BigDecimal availableBalance;
    private String balanceDateTime;
    private String error;

    public BigDecimal getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(BigDecimal currentBalance) {
        this.currentBalance = currentBalance;
    }

    public BigDecimal getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(BigDecimal availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getBalanceDateTime() {
        return balanceDateTime;
    }

    public void setBalanceDateTime(String balanceDateTime) {
        this.balanceDateTime = balanceDateTime;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
