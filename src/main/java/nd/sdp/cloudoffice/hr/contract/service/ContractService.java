/*
 * A thin static facade over the BizClient API. Each method passes its arguments on unchanged and
 * returns that API's Observable, adding no logic of its own. The only composition is
 * getContractInfoAndPerson, which merges a staff lookup with a contract lookup. Each method asks
 * BizClient.getApi() at call time instead of keeping the API object in this class.
 */
package nd.sdp.cloudoffice.hr.contract.service;

import java.util.List;
import java.util.Map;

import nd.sdp.cloudoffice.hr.contract.base.BizClient;
import nd.sdp.cloudoffice.hr.contract.model.ContractInfo;
import nd.sdp.cloudoffice.hr.contract.model.ContractResult;
import nd.sdp.cloudoffice.hr.contract.model.ContractSubsidiaries;
import nd.sdp.cloudoffice.hr.contract.model.SingleSearchResult;
import nd.sdp.cloudoffice.hr.contract.model.StaffInfo;
import nd.sdp.cloudoffice.hr.contract.model.TotalSearchResult;

import rx.Observable;

/**
 * 合同service
 */
public class ContractService {
  public static Observable<StaffInfo> getStaff(String personId) {
    return BizClient.getApi().getStaff(personId);
  }

  /**
   * 获取员工合同及劳动人员信息
   * @param personId 人员id
   * @param contractId 合同id
   * @return 返回合员工信息和合同信息merge到一起的结果
   */
  public static Observable<Object> getContractInfoAndPerson(String personId, long contractId) {
    // merge subscribes to both sources together and emits items in arrival order, so the
    // subscriber receives the StaffInfo and ContractInfo as Object in either order and must check
    // each item's type; an error from either source ends the merged stream.
    return Observable.merge(
            getStaff(personId),
            getContractByContractId(contractId)
    );
  }

  /**
   * Returns every contract of one person as a single list.
   */
  public static Observable<List<ContractInfo>> getContractsByPersonId(String personId) {
    return BizClient.getApi().getContractsByPersonId(personId);
  }

  public static Observable<ContractInfo> getContractByContractId(long contractId) {
    return BizClient.getApi().getContractByContractId(contractId);
  }

  public static Observable<List<ContractSubsidiaries>> getContractSubsidiaries() {
    return BizClient.getApi().getContractSubsidiaries();
  }

  /**
   * The four listing calls share modId, modItemId and orgId; signed and terminated add a filter,
   * and renewal takes times and limit in place of order and sort.
   */
  public static Observable<ContractResult> getPreSignContracts(int modId, int modItemId, long orgId, String order,
                                                                       String inquiry, String sort) {
    return BizClient.getApi().getPreSignContracts(modId, modItemId, orgId, order, inquiry, sort);
  }

  public static Observable<ContractResult> getSignedContracts(int modId, int modItemId, long orgId,
                                                              String order, String inquiry, int filter, String sort) {
    return BizClient.getApi().getSignedContracts(modId, modItemId, orgId, order, inquiry, filter, sort);
  }

  public static Observable<ContractResult> getRenewalContracts(int modId, int modItemId, long orgId, int times,
                                                               int limit, String inquiry) {
    return BizClient.getApi().getRenewalContracts(modId, modItemId, orgId, times, limit, inquiry);
  }

  public static Observable<ContractResult> getTerminatedContracts(int modId, int modItemId, long orgId,
                                                               String order, String inquiry, int filter, String sort) {
    return BizClient.getApi().getTerminatedContracts(modId, modItemId, orgId, order, inquiry, filter, sort);
  }

  /**
   * Write calls return Observable<Void>, so success shows only as completion and failure as
   * onError.
   */
  public static Observable<Void> postSignment(ContractInfo contractInfo) {
    return BizClient.getApi().postSignment(contractInfo);
  }

  public static Observable<Void> postContractChanges(ContractInfo contractInfo) {
    return BizClient.getApi().postContractChanges(contractInfo);
  }

  /**
   * Termination takes a raw string map instead of a ContractInfo; its keys are passed through
   * without checks here.
   */
  public static Observable<Void> putTermination(Map<String, String> data) {
    return BizClient.getApi().putTermination(data);
  }

  public static Observable<Void> postRenewal(ContractInfo contractInfo) {
    return BizClient.getApi().postRenewal(contractInfo);
  }

  /**
   * queryContract searches with one inquiry string, while queryMoreContract fetches a single named
   * section using module and filter arguments.
   */
  public static Observable<TotalSearchResult> queryContract(String inquiry) {
    return BizClient.getApi().queryContract(inquiry);
  }

  public static Observable<SingleSearchResult> queryMoreContract(String section, int modId, int modItemId, int filter) {
    return BizClient.getApi().queryMoreContract(section, modId, modItemId, filter);
  }
}
