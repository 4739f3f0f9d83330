/*
 * Extends ProjectInfo with a client record: project source and address, housing and decoration
 * codes, contact fields, signing details, customer and supplier ids, commit and house-amount
 * dates, one memo's fields and a design total. Every accessor only stores or returns its field,
 * with no parsing or checks. None of the fields has an initializer, so Strings start null, ints at
 * 0 and doubles at 0.0, unlike the empty-string defaults in BaseProjectModuleInfo.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.ProjectInfo;

public class ClientProjectInfo extends ProjectInfo {

    private String ProjectSource ;
    private String ProjectAddress ;
    /**
     * HousingType, DecorationType, Floor, SignMode and CustomerType are stored as ints with no
     * range check; the class gives these codes no meaning.
     */
    private int HousingType ;
    private int DecorationType ;
    private int Floor ;
    private String BackgroundImageId ;
    private String QQ ;
    private String Phone ;
    private int SignMode ;
    private int CustomerType ;
    /**
     * SignDate, CommitDate, HouseAmountDate and MemoDate are plain Strings; no date format is
     * parsed or enforced here.
     */
    private String SignDate ;
    /**
     * SignTotal and DesignTotal are doubles, so amounts are binary floating-point values and sums
     * of them can carry rounding error; for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double SignTotal ;
    private String SignRemark ;
    /**
     * UserId and UserName, like CustomerId and CustomerName, are stored independently; setting an
     * id does not update its matching name.
     */
    private String UserId ;
    private String UserName ;
    private String CustomerId ;
    private String CustomerName ;
    private String ProjectSourceInfo ;
    private String SupplyId ;
    /**
     * CustomerRegistration is an int that defaults to 0, like the other codes.
     */
    private int CustomerRegistration ;
    private String CommitDate ;
    private String HouseAmountDate ;
    private String WX ;
    /**
     * The Memo fields hold a single memo's id, title, text and date; there is no list, so setting
     * them replaces any earlier memo data.
     */
    private String MemoId ;
    private String MemoTitle ;
    private String MemoMem ;
    private String MemoDate ;
    private String CommitPersonId ;
    /**
     * Email, Phone, QQ and WX are stored as given, with no format check.
     */
    private String Email ;
    private String CustomerAddress ;

    private String HouseAmountRemark ;
    private double DesignTotal ;

    /**
     * ProjectLibRemark and HouseAmountRemark are free-text Strings stored as given.
     */
    private String ProjectLibRemark;
    /**
     * RecordState defaults to 0 and is only changed through setRecordState.
     */
    private int RecordState;

    public String getCommitPersonId() {
        return CommitPersonId;
    }

    public void setCommitPersonId(String commitPersonId) {
        CommitPersonId = commitPersonId;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getProjectSource() {
        return ProjectSource;
    }

    public void setProjectSource(String projectSource) {
        ProjectSource = projectSource;
    }

    public String getProjectAddress() {
        return ProjectAddress;
    }

    public void setProjectAddress(String projectAddress) {
        ProjectAddress = projectAddress;
    }

    public int getHousingType() {
        return HousingType;
    }

    public void setHousingType(int housingType) {
        HousingType = housingType;
    }

    public int getDecorationType() {
        return DecorationType;
    }

    public void setDecorationType(int decorationType) {
        DecorationType = decorationType;
    }

    public String getBackgroundImageId() {
        return BackgroundImageId;
    }

    public void setBackgroundImageId(String backgroundImageId) {
        BackgroundImageId = backgroundImageId;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        // The parameter shares the field's name, so this.QQ is required to write the field; a bare
        // QQ = QQ would assign the parameter to itself and leave the field null.
        this.QQ = QQ;
    }

    public String getSignRemark() {
        return SignRemark;
    }

    public void setSignRemark(String signRemark) {
        SignRemark = signRemark;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public int getCustomerType() {
        return CustomerType;
    }

    public void setCustomerType(int customerType) {
        CustomerType = customerType;
    }

    public String getSupplyId() {
        return SupplyId;
    }

    public void setSupplyId(String supplyId) {
        SupplyId = supplyId;
    }

    public int getSignMode() {
        return SignMode;
    }

    public void setSignMode(int signMode) {
        SignMode = signMode;
    }

    public String getSignDate() {
        return SignDate;
    }

    public void setSignDate(String signDate) {
        SignDate = signDate;
    }

    public double getSignTotal() {
        return SignTotal;
    }

    public void setSignTotal(double signTotal) {
        // Accepts any double, including negatives, NaN and infinity, since nothing is checked.
        SignTotal = signTotal;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getProjectSourceInfo() {
        return ProjectSourceInfo;
    }

    public void setProjectSourceInfo(String projectSourceInfo) {
        ProjectSourceInfo = projectSourceInfo;
    }

    public int getCustomerRegistration() {
        return CustomerRegistration;
    }

    public void setCustomerRegistration(int customerRegistration) {
        CustomerRegistration = customerRegistration;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCommitDate() {
        return CommitDate;
    }

    public void setCommitDate(String commitDate) {
        CommitDate = commitDate;
    }

    public String getHouseAmountDate() {
        return HouseAmountDate;
    }

    public void setHouseAmountDate(String houseAmountDate) {
        HouseAmountDate = houseAmountDate;
    }

    public String getWX() {
        return WX;
    }

    public void setWX(String WX) {
        // Same shadowing as setQQ: this.WX is what writes the field.
        this.WX = WX;
    }

    public int getFloor() {
        return Floor;
    }

    public void setFloor(int floor) {
        Floor = floor;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getHouseAmountRemark() {
        return HouseAmountRemark;
    }

    public void setHouseAmountRemark(String houseAmountRemark) {
        HouseAmountRemark = houseAmountRemark;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        RecordState = recordState;
    }

    public String getProjectLibRemark() {
        return ProjectLibRemark;
    }

    public void setProjectLibRemark(String projectLibRemark) {
        ProjectLibRemark = projectLibRemark;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public double getDesignTotal() {
        return DesignTotal;
    }

    public void setDesignTotal(double designTotal) {
        DesignTotal = designTotal;
    }

    public String getMemoId() {
        return MemoId;
    }

    public void setMemoId(String memoId) {
        MemoId = memoId;
    }

    public String getMemoTitle() {
        return MemoTitle;
    }

    public void setMemoTitle(String memoTitle) {
        MemoTitle = memoTitle;
    }

    public String getMemoMem() {
        return MemoMem;
    }

    public void setMemoMem(String memoMem) {
        MemoMem = memoMem;
    }

    public String getMemoDate() {
        return MemoDate;
    }

    public void setMemoDate(String memoDate) {
        MemoDate = memoDate;
    }

    public String getCustomerAddress() {
        return CustomerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        // CustomerAddress is separate from ProjectAddress; each keeps its own value.
        CustomerAddress = customerAddress;
    }
}
