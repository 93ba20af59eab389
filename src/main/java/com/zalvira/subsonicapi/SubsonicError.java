/*
 * Maps the error object of a server JSON response to one of a fixed set of error constants, each
 * tied to a numeric code. Jackson sends every SubsonicError through the nested deserializer, which
 * scans the object for its code and message fields and then hands both to getError. getError
 * writes the message onto the chosen constant itself, so that text is shared by every reference to
 * the constant and is replaced by the next error parsed with the same code. getMessage reads back
 * whatever was stored last.
 */
package com.zalvira.subsonicapi;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

@JsonDeserialize(using = SubsonicError.SubsonicErrorDeserializer.class)
public enum SubsonicError {
    Generic(0, ""),
    RequiredParamMissing(10, "RequiredParamMissing"),
    IncompatibleClientProtocolVersion(20, "IncompatibleClientProtocolVersion"),
    IncompatibleServerProtocolVersion(30, "IncompatibleServerProtocolVersion"),
    WrongUsernameOrPassword(40, "WrongUsernameOrPassword"),
    TokenAuthNotSupportedForLDAP(41, "TokenAuthNotSupportedForLDAP"),
    UserNotAuthorizedForOperation(50, "UserNotAuthorizedForOperation"),
    TrialPeriodIsOver(60, "TrialPeriodIsOver"),
    RequestedDataWasNotFound(70, "RequestedDataWasNotFound");
    private int code;
    private String message;
    private SubsonicError(int code, String message) {
        this.code = code;
        this.message = "";
    }
    public String getMessage() {
        return message;
    }
    
    public static class SubsonicErrorDeserializer extends JsonDeserializer<SubsonicError> {
        /**
         * Picks the constant by exact code match and stores the message on it. Any code not
         * listed, including the -1 left when no code was read, throws IllegalArgumentException
         * rather than falling back to Generic. For example, code 41 with message "x" returns
         * TokenAuthNotSupportedForLDAP, whose getMessage then gives "x".
         */
        private SubsonicError getError ( int code, String message ) {
            switch (code) {
                case 0:
                    (SubsonicError.Generic).message=message;
                    return SubsonicError.Generic;
                case 10:
                    (SubsonicError.RequiredParamMissing).message=message;
                    return SubsonicError.RequiredParamMissing;
                case 20 :
                    (SubsonicError.IncompatibleClientProtocolVersion).message=message;
                    return SubsonicError.IncompatibleClientProtocolVersion;
                case 30:
                    (SubsonicError.IncompatibleServerProtocolVersion).message=message;
                    return SubsonicError.IncompatibleServerProtocolVersion;
                case 40 :
                    (SubsonicError.WrongUsernameOrPassword).message=message;
                    return SubsonicError.WrongUsernameOrPassword;
                case 41 :
                    (SubsonicError.TokenAuthNotSupportedForLDAP).message=message;
                    return SubsonicError.TokenAuthNotSupportedForLDAP;
                case 50 :
                    (SubsonicError.UserNotAuthorizedForOperation).message=message;
                    return SubsonicError.UserNotAuthorizedForOperation;
                case 60 :
                    (SubsonicError.TrialPeriodIsOver).message=message;
                    return SubsonicError.TrialPeriodIsOver;
                case 70 :
                    (SubsonicError.RequestedDataWasNotFound).message=message;
                    return SubsonicError.RequestedDataWasNotFound;
                default :
                    throw new IllegalArgumentException("unknown code "+code);
            }
            
        }

        @Override
        public SubsonicError deserialize(JsonParser p, DeserializationContext ctxt)
                throws IOException, JsonProcessingException {
            // Defaults used when a field is absent: an empty message, and a code of -1, which
            // getError rejects.
            String message = "";
            int code=-1;
            while (p.nextToken()!= JsonToken.END_OBJECT) {
                // A nested object start is skipped with skipChildren, and the loop moves on without checking
                // any field name.
                if (p.currentToken()== JsonToken.START_OBJECT){
                    p.skipChildren();
                    continue;
                }
                // Field names match without regard to case, so "Code" also counts. Both the
                // field-name token and its value token pass this check, because currentName
                // reports the field name for each. The value token comes second, so its value is
                // the one kept. getValueAsInt gives -1 when the value can't be converted to an
                // int, which makes getError throw.
                if ("code".equalsIgnoreCase(p.currentName())){
                    code = p.getValueAsInt(-1);
                } else if ("message".equalsIgnoreCase(p.currentName())){
                    message = p.getValueAsString();
                }
            }
            return getError(code,message);
        }
        
    }
}
