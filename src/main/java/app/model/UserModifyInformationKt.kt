package app.model

import app.taxi.model.UserProfile

/**
 * Creating user modify information from user profile.
 */
fun createModifyInformation(
	userProfile: UserProfile,
	oldPhoneNo: String,
	domainVerificationCode: String,
	privateEmail: String,
	initials: String,
	marketingOption: String,
) = UserModifyInformation(
	firstName = userProfile.firstName,
	lastName = userProfile.lastName,
	phoneNo = oldPhoneNo,
	email = userProfile.email,
	newPhoneNo = userProfile.phoneNo,
	domainVerificationCode = domainVerificationCode,
	privateEmail = privateEmail,
	initials = initials,
	marketingOption = marketingOption,
)
