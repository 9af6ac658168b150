/*
 * Holds one company or dealer entry, set once. MainActivity fills phone from the server's "mobno"
 * field and companyDetails from its "company" field.
 */
package in.brabevel.xmarkdoors.utils.model;

public class CompanyDealerDetailsModel {
    private String uid;
    private String name;
    private String phone;
    private String address;
    private String companyDetails;

    public CompanyDealerDetailsModel(String uid, String name, String phone, String address, String companyDetails) {
        this.uid = uid;
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.companyDetails = companyDetails;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getCompanyDetails() {
        return companyDetails;
    }
}
