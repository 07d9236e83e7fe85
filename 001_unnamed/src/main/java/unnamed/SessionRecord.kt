package unnamed

/**
 * The runtime identity a caller expects (launch id, release hash, protocol major, capability contract, runtime
 * instance id), as sent over a control socket; mismatches lists the fields a runtime's identity differs in.
 */
class SessionRecord(
    @JvmField val remoteIdentityHex: String,
    @JvmField val messageType: String,
    @JvmField val preKeyId: Int,
    @JvmField val ciphertextHex: String,
    @JvmField val remoteRegistrationHint: String,
) {
    fun validate() {
        require(IdentityPatterns.idPattern.matches(remoteIdentityHex)) { Messages.resolve(Text.decode(""), Text.decode("")) }
        require(IdentityPatterns.hashPattern.matches(messageType)) { Messages.resolve(Text.decode(""), Text.decode("")) }
        require(preKeyId > 0) { Messages.resolve(Text.decode(""), Text.decode("")) }
        require(IdentityPatterns.idPattern.matches(ciphertextHex)) { Messages.resolve(Text.decode(""), Text.decode("")) }
        require(IdentityPatterns.idPattern.matches(remoteRegistrationHint)) { Messages.resolve(Text.decode(""), Text.decode("")) }
    }

    fun mismatches(identity: RuntimeIdentity): List<String> {
        val fields = ArrayList<String>()
        if (identity.launchId != remoteIdentityHex) fields.add(Messages.resolve(Text.decode(""), Text.decode("")))
        if (identity.releaseHash != messageType) fields.add(Messages.resolve(Text.decode(""), Text.decode("")))
        if (identity.protocolMajor != preKeyId) fields.add(Messages.resolve(Text.decode(""), Text.decode("")))
        if (identity.capabilityContract != ciphertextHex) fields.add(Messages.resolve(Text.decode(""), Text.decode("")))
        if (identity.runtimeInstanceId != remoteRegistrationHint) fields.add(Messages.resolve(Text.decode(""), Text.decode("")))
        return fields
    }
}
