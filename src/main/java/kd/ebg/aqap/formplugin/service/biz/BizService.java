/*
 * Fetches today's balance for a customer and account through BankGateway and binds the returned
 * JSON text to a BatchBalanceResponse with fastjson.
 */
package kd.ebg.aqap.formplugin.service.biz;

import com.alibaba.fastjson.JSON;

import kd.ebg.aqap.common.entity.biz.balance.BatchBalanceResponse;
import kd.ebg.gateway.BankGateway;

import org.springframework.stereotype.Service;

@Service
public class BizService {
    public BatchBalanceResponse todayBalance(String customerID, String accNo) {
        return JSON.parseObject(BankGateway.todayBalance(customerID, accNo), BatchBalanceResponse.class);
    }
}
