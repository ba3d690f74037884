package com.huawei.dsm.messenger.ui.myprofile;

import java.io.Serializable;

import com.huawei.dsm.messenger.logic.model.Address;
import com.huawei.dsm.messenger.logic.model.Company;
import com.huawei.dsm.messenger.logic.model.Emails;
import com.huawei.dsm.messenger.logic.model.Phones;
import com.huawei.dsm.messenger.logic.model.Schools;
import com.huawei.dsm.messenger.logic.model.Websites;

/**
 * 我的信息类 
 */
public class MeInfoJson implements Serializable { 

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException, so keep it fixed while stored or transmitted copies may exist.
	 */
	public static final long serialVersionUID = -4876578019613889163L;

	/** 照片URL */
	public String photoURL;

	/**
	 * Every field is public, so code may bypass the accessors. No getter or setter here validates,
	 * trims or copies its value. Object and array fields are null until assigned.
	 */
	public String name;

	/** 别名 */
	public String nickname;

	/** 生日 */
	public String birthday;

	/** 职位 */
	public String metier;

	/** 性别 */
	public String gender;

	/** 电话 */
	public Phones phone;

	/** 电话：工作1 */
	public String[] phonenumwork;

	/** 电话：家庭1 */
	public String[] phonenumfamily;

	/** 电话：其他1 */
	public String[] phonenumother;

	/** 传真: 1 */
	public String[] fax;

	/** 邮件 */
	public Emails email;

	/** 邮件：工作、家庭、其他 */
	public String[] emailwork, emailfamily, emailother;

	/** 个人地址 */
	public Address address;

	/** 工作：1 */
	public String[] addresswork;

	/** 家庭：1 */
	public String[] addressfamily;

	/** 其他：1 */
	public String[] addressother;

	/** IM their account */
	public String gtalk = " ", icq = " ", msn = " ", otherim = " ", qq = " ",
			skype = " ", yahoo = " ";

	/** 公司 */
	public Company companyC;

	/** 工作 */
	public String[] company;

	/** 别的工作 */
	public String[] othercompany;

	/** 大学 */
	public String[] university;

	/** 小学 */
	public String[] primary;

	/** 中学 */
	public String[] seniorHigh;

	/** 高中 */
	public String[] high;

	/** 学校 */
	public Schools school;

	/** 其他学校 */
	public String[] schoolother;

	/** 网页 */
	public Websites url;

	/** 主页：工作 */
	public String[] homepagework;

	/** 主页：家庭 */
	public String[] homepagefamily;

	/** 主页：其他 */
	public String[] homepageother;

	/** 博客 */
	public String[] blog;

	/**
	 * @function 用于获取 photoURL
	 */
	public String getPhotoURL() {
		return photoURL;
	}

	/**
	 * Stores any string as given, including null, and nothing checks that it is a URL.
	 */
	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}

	public String getName() {
		return name;
	}

	/**
	 * @function 用于设置 name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @function 用于获取 nickname 别名
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * @function 用于设置 nickname 别名
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * @function 用于获取 birthday 生日
	 */
	public String getBirthday() {
		return birthday;
	}

	/**
	 * @function 用于设置 birthday 生日
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * @function 用于获取 metier 职位
	 */
	public String getMetier() {
		return metier;
	}

	/**
	 * @function 用于设置 metier 职位
	 * 
	 */
	public void setMetier(String metier) {
		this.metier = metier;
	}

	/**
	 * @function 用于获取 gender 性别
	 * 
	 */
	public String getGender() {
		return gender;
	}

	/**
	 * @function 用于设置 gender 性别
	 */
	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Default serialization also writes the objects these fields hold. So Phones, Emails, Address,
	 * Company, Schools and Websites must be serializable, or writing a MeInfoJson with that field
	 * non-null throws NotSerializableException.
	 */
	public Phones getPhone() {
		return phone;
	}

	/**
	 * @function 用于设置 phone 电话
	 */
	public void setPhone(Phones phone) {
		this.phone = phone;
	}

	/**
	 * @function 用于获取 phonenumwork 电话:工作
	 */
	public String[] getPhonenumwork() {
		// Array getters return the stored array itself, and array setters keep the caller's array,
		// so writing into either one also changes this object.
		return phonenumwork;
	}

	/**
	 * @function 用于设置 phonenumwork 电话:工作
	 */
	public void setPhonenumwork(String[] phonenumwork) {
		this.phonenumwork = phonenumwork;
	}

	/**
	 * @function 用于获取 phonenumfamily 电话：家庭
	 */
	public String[] getPhonenumfamily() {
		return phonenumfamily;
	}

	/**
	 * @function 用于设置 phonenumfamily 电话：家庭
	 */
	public void setPhonenumfamily(String[] phonenumfamily) {
		this.phonenumfamily = phonenumfamily;
	}

	/**
	 * @function 用于获取 phonenumother 电话: 其他
	 */
	public String[] getPhonenumother() {
		return phonenumother;
	}

	/**
	 * @function 用于设置 phonenumother 电话：其他
	 */
	public void setPhonenumother(String[] phonenumother) {
		this.phonenumother = phonenumother;
	}

	public String[] getFax() {
		return fax;
	}

	/**
	 * @function 用于设置 fax 传真
	 */
	public void setFax(String[] fax) {
		this.fax = fax;
	}

	/**
	 * @function 用于获取 email 邮件
	 */
	public Emails getEmail() {
		return email;
	}

	/**
	 * @function 用于设置 email 邮件
	 */
	public void setEmail(Emails email) {
		this.email = email;
	}

	public String[] getEmailwork() {
		return emailwork;
	}

	public String[] getEmailfamily() {
		return emailfamily;
	}

	public String[] getEmailother() {
		return emailother;
	}

	/**
	 * The structured address and the addresswork, addressfamily and addressother arrays are stored
	 * independently, and setting one never updates the others. The same holds for phone and the
	 * phonenum arrays, companyC and company, school and the school arrays, and url and the
	 * homepage arrays.
	 */
	public Address getAddress() {
		return address;
	}

	/**
	 * @function 用于设置 address 个人地址
	 */
	public void setAddress(Address address) {
		this.address = address;
	}

	/**
	 * @function 用于获取 addresswork 工作：通讯地址
	 */
	public String[] getAddresswork() {
		return addresswork;
	}

	/**
	 * @function 用于设置 addresswork地址：工作
	 */
	public void setAddresswork(String[] addresswork) {
		this.addresswork = addresswork;
	}

	/**
	 * @function 用于获取 addressfamily家庭：通讯地址
	 */
	public String[] getAddressfamily() {
		return addressfamily;
	}

	/**
	 * @function 用于设置 addressfamily地址：家庭
	 */
	public void setAddressfamily(String[] addressfamily) {
		this.addressfamily = addressfamily;
	}

	/**
	 * @function 用于获取 addressother 其他：通讯地址
	 */
	public String[] getAddressother() {
		return addressother;
	}

	/**
	 * @function 用于设置 addressother 地址：其他
	 */
	public void setAddressother(String[] addressother) {
		this.addressother = addressother;
	}

	/**
	 * @function 用于获取 gtalk gtalk账号
	 */
	public String getGtalk() {
		// Returns a single space, not null or an empty string, until set. All seven IM fields
		// start as " ", so an isEmpty() check treats an unset account as filled in.
		return gtalk;
	}

	/**
	 * @function 用于设置 gtalk gtalk地址
	 */
	public void setGtalk(String gtalk) {
		// Accepts null, which replaces the " " default so the getter then returns null. The other
		// IM setters behave the same way.
		this.gtalk = gtalk;
	}

	/**
	 * @function 用于获取 icq icq账号
	 */
	public String getIcq() {
		return icq;
	}

	/**
	 * @function 用于设置 icq ICQ地址
	 */
	public void setIcq(String icq) {
		this.icq = icq;
	}

	/**
	 * @function 用于获取 msn msn账号
	 */
	public String getMsn() {
		return msn;
	}

	/**
	 * @function 用于设置 msn MSN地址
	 */
	public void setMsn(String msn) {
		this.msn = msn;
	}

	/**
	 * @function 用于获取 otherim 其他IM地址
	 */
	public String getOtherim() {
		return otherim;
	}

	/**
	 * @function 用于设置 otherim 其他IM地址
	 */
	public void setOtherim(String otherim) {
		this.otherim = otherim;
	}

	/**
	 * @function 用于获取 qq QQ账号
	 */
	public String getQq() {
		return qq;
	}

	/**
	 * @function 用于设置 qq QQ地址
	 */
	public void setQq(String qq) {
		this.qq = qq;
	}

	/**
	 * @function 用于获取 skype Skype账号
	 */
	public String getSkype() {
		return skype;
	}

	/**
	 * @function 用于设置 skype Skype地址
	 */
	public void setSkype(String skype) {
		this.skype = skype;
	}

	/**
	 * @function 用于获取 yahoo Yahoo账号
	 */
	public String getYahoo() {
		return yahoo;
	}

	/**
	 * @function 用于设置 yahoo 雅虎 地址
	 */
	public void setYahoo(String yahoo) {
		this.yahoo = yahoo;
	}

	/**
	 * @function 用于获取 companyC 公司
	 */
	public Company getCompanyC() {
		return companyC;
	}

	/**
	 * @function 用于设置 companyC 公司
	 */
	public void setCompanyC(Company companyC) {
		this.companyC = companyC;
	}

	/**
	 * @function 用于获取 company 工作
	 */
	public String[] getCompany() {
		return company;
	}

	/**
	 * @function 用于设置 company 工作
	 */
	public void setCompany(String[] company) {
		this.company = company;
	}

	/**
	 * @function 用于获取 othercompany其他
	 */
	public String[] getOthercompany() {
		return othercompany;
	}

	/**
	 * @function 用于设置 othercompany其他
	 */
	public void setOthercompany(String[] othercompany) {
		this.othercompany = othercompany;
	}

	/**
	 * @function 用于获取 university 大学
	 */
	public String[] getUniversity() {
		return university;
	}

	/**
	 * @function 用于设置 university 大学
	 */
	public void setUniversity(String[] university) {
		this.university = university;
	}

	/**
	 * @function 用于获取 primary 小学
	 */
	public String[] getPrimary() {
		return primary;
	}

	/**
	 * @function 用于设置 primary 小学
	 */
	public void setPrimary(String[] primary) {
		this.primary = primary;
	}

	/**
	 * @function 用于获取seniorHigh中学
	 */
	public String[] getSeniorHigh() {
		return seniorHigh;
	}

	/**
	 * @function 用于设置 seniorHigh 中学
	 */
	public void setSeniorHigh(String[] seniorHigh) {
		this.seniorHigh = seniorHigh;
	}

	/**
	 * @function 用于获取 high 中专或高中
	 */
	public String[] getHigh() {
		return high;
	}

	/**
	 * @function 用于设置 high 中专或高中
	 */
	public void setHigh(String[] high) {
		this.high = high;
	}

	public Schools getSchool() {
		return school;
	}

	/**
	 * @function 用于设置 school 学校
	 */
	public void setSchool(Schools school) {
		this.school = school;
	}

	/**
	 * @function 用于获取 schoolother 其他学校
	 */
	public String[] getSchoolother() {
		return schoolother;
	}

	/**
	 * @function 用于设置 schoolother 其他学校
	 */
	public void setSchoolother(String[] schoolother) {
		this.schoolother = schoolother;
	}

	/**
	 * @function 用于获取 url 网页
	 * 
	 */
	public Websites getUrl() {
		return url;
	}

	/**
	 * @function 用于设置 url 网页 网页
	 */
	public void setUrl(Websites url) {
		this.url = url;
	}

	/**
	 * @function 用于获取 homepagework 主页：工作
	 */
	public String[] getHomepagework() {
		return homepagework;
	}

	/**
	 * @function 用于设置 homepagework 主页：工作
	 */
	public void setHomepagework(String[] homepagework) {
		this.homepagework = homepagework;
	}

	/**
	 * @function 用于获取 homepagefamily 主页：家庭
	 */
	public String[] getHomepagefamily() {
		return homepagefamily;
	}

	/**
	 * @function 用于设置 homepagefamily 主页：家庭
	 */
	public void setHomepagefamily(String[] homepagefamily) {
		this.homepagefamily = homepagefamily;
	}

	/**
	 * @function 用于获取 homepageother 主页：其他
	 */
	public String[] getHomepageother() {
		return homepageother;
	}

	/**
	 * @function 用于设置 homepageother 主页: 其他
	 */
	public void setHomepageother(String[] homepageother) {
		this.homepageother = homepageother;
	}

	/**
	 * @function 用于获取 blog 博客
	 */
	public String[] getBlog() {
		return blog;
	}

	/**
	 * @function 用于设置 blog 博客
	 */
	public void setBlog(String[] blog) {
		this.blog = blog;
	}

	/**
	 * @function 用于获取 mobile 移动电话
	 */
	public String[] getMobile() {
		// Returns null until setMobile is called, because unlike the IM strings, mobile has no
		// default.
		return mobile;
	}

	/**
	 * @function 用于设置 mobile 移动
	 * 
	 */
	public void setMobile(String[] mobile) {
		this.mobile = mobile;
	}

	/**
	 * This field is declared after its accessors. Field position does not matter to Java or to
	 * default serialization, which matches fields by name.
	 */
	public String[] mobile;
}
