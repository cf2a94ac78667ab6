/*
 * Checks whether an aqap_bankacnt record exists whose number and custom_id equal the given account
 * and customer.
 */
package kd.ebg.egf.common.repository.acnt;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

import org.springframework.stereotype.Repository;

@Repository
public class BankAcntRepository {
    public boolean isExsist(String acnt, String customerID) {
        return QueryServiceHelper.exists("aqap_bankacnt", QFilter.of("number=? and custom_id=?", acnt, customerID).toArray());
    }
}
