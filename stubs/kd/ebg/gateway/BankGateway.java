// Stand-in for the EBG bank gateway behind BizService: answers balance queries from a ledger set through it and
// writes each request's log row into aqap_new_log, as the gateway does.
package kd.ebg.gateway;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class BankGateway {
    private static final Map<String, BigDecimal[]> LEDGER = new ConcurrentHashMap<>();

    public static void setBalance(String accNo, BigDecimal currentBalance, BigDecimal availableBalance) {
        LEDGER.put(accNo, new BigDecimal[]{currentBalance, availableBalance});
    }

    public static String todayBalance(String customerID, String accNo) {
        String no = UUID.randomUUID().toString().replace("-", "");
        JSONObject extData = new JSONObject();
        extData.put("loggerBatchNo", "B" + no);
        extData.put("loggerDetailNo", "D" + no);
        extData.put("loggerBankNo", "K" + no);
        DynamicObject log = BusinessDataServiceHelper.newDynamicObject("aqap_new_log");
        log.set("biz_name", "batchBalance");
        log.set("account", accNo);
        log.set("logger_batch_no", extData.get("loggerBatchNo"));
        log.set("logger_detail_no", extData.get("loggerDetailNo"));
        log.set("logger_bank_no", extData.get("loggerBankNo"));
        log.set("dt_query", new Date());
        BusinessDataServiceHelper.save(log);

        JSONObject balance = new JSONObject();
        BigDecimal[] ledger = LEDGER.get(accNo);
        if (ledger == null) {
            balance.put("error", "银行未找到账号：" + accNo);
        } else {
            balance.put("currentBalance", ledger[0]);
            balance.put("availableBalance", ledger[1]);
            balance.put("balanceDateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        }
        JSONObject response = new JSONObject();
        response.put("header", Collections.singletonMap("extData", extData.toJSONString()));
        response.put("body", Collections.singletonMap("balances", Collections.singletonList(balance)));
        return response.toJSONString();
    }
}
