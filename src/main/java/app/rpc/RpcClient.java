/*
 * Wraps a ByteStream transport with helpers for sending RPC requests and for converting values
 * between Java types and the RPC-side types. Every request goes through execute, which hands it to
 * transport.call. executeChecked and executeWithDefaultStatus add a check of the response's return
 * value against the accepted ErrorCode values and throw StatusException when none match. The other
 * methods are stateless converters for strings, keys, paths and DataValue/ActionInitializer pairs.
 * Several come in pairs whose Nullable variant takes a flag deciding whether null input passes
 * through as null.
 */
package app.rpc;

import types.Album2;
import types.Album2.Key;
import types.Album2.Path;
import types.ChannelFactory;
import types.ChannelFactory.Name;
import types.DataValue;

import values.ActionInitializer;
import values.ByteValue;

import messages.CoverRequestListener;
import messages.TaskScheduler;

import errors.ErrorCode;

import exceptions.StatusException;

import bytestream.ByteStream;

import java.io.IOException;

public abstract class RpcClient {
  /**
   * Used by execute, which both checked variants go through; the constructor rejects null so
   * execute never has to test it.
   */
  public final ByteStream transport;

  public RpcClient(ByteStream transport) {
    if (transport == null) {
      throw new IllegalArgumentException("Expecting non-null transport");
    }

    this.transport = transport;
  }

  public <R extends TaskScheduler> R execute(CoverRequestListener<R> request) throws IOException {
    return transport.call(request);
  }

  /**
   * A null expectedStatuses array skips the check and returns the raw response, while an empty
   * array matches nothing and always throws. Null entries are ignored. Example: with expected
   * {ERROR_SUCCESS} and a return value that ERROR_SUCCESS.is rejects, no entry matches, so
   * StatusException carries message and that value.
   */
  public <R extends TaskScheduler> R executeChecked(CoverRequestListener<R> request, String message, ErrorCode... expectedStatuses) throws IOException {
    R response = execute(request);
    if (expectedStatuses != null) {
      int actualStatus = response.getReturnValue();
      boolean matched = false;
      for (ErrorCode expectedStatus : expectedStatuses) {
        if (expectedStatus != null && expectedStatus.is(actualStatus)) {
          matched = true;
          break;
        }
      }

      if (!matched) {
        throw new StatusException(message, actualStatus);
      }
    }

    return response;
  }

  /**
   * Shorthand for the case where only ERROR_SUCCESS is accepted.
   */
  public <R extends TaskScheduler> R executeWithDefaultStatus(CoverRequestListener<R> request, String message) throws IOException {
    return executeChecked(request, message, ErrorCode.ERROR_SUCCESS);
  }

  public byte[] toBytes(ByteValue rpcData) {
    return rpcData.getBytes();
  }

  /**
   * Null input yields an empty array rather than null; null elements are handed to Name.of as they
   * are.
   */
  public Name[] toRpcStrings(String[] javaArray) {
    if (javaArray == null) {
      return new Name[0];
    }

    Name[] rpcArray = new Name[javaArray.length];
    for(int i = 0; i < javaArray.length; i++) {
      rpcArray[i] = Name.of(javaArray[i]);
    }

    return rpcArray;
  }

  public ActionInitializer toRpcValue(DataValue metaValue) {
    return toRpcValueNullable(metaValue, true);
  }

  /**
   * With nullable true, a null metaValue maps to null; with false, a null metaValue is
   * dereferenced and throws NullPointerException. The type is cast to byte, so only its low 8 bits
   * reach the RPC value; fromRpcValue casts it back to char.
   */
  public ActionInitializer toRpcValueNullable(DataValue metaValue, boolean nullable) {
    if (metaValue == null && nullable) {
      return null;
    }

    return new ActionInitializer((byte)metaValue.getType(), metaValue.getData(), metaValue.getSize());
  }

  /**
   * Null input gives an empty result; swapping in an empty source array keeps the loop bound and
   * the indexing consistent. Null elements become null through toRpcValue.
   */
  public ActionInitializer[] toRpcValues(DataValue[] metaValueArray) {
    ActionInitializer[] metaValues;
    if (metaValueArray != null) {
      metaValues = new ActionInitializer[metaValueArray.length];
    } else {
      metaValues = new ActionInitializer[0];
      metaValueArray = new DataValue[0];
    }

    for(int i = 0; i < metaValues.length; i++) {
      metaValues[i] = toRpcValue(metaValueArray[i]);
    }

    return metaValues;
  }

  /**
   * Unlike the key and path helpers, the default here is non-nullable, so null input throws
   * NullPointerException.
   */
  public String toJavaString(ChannelFactory rpcUnicodeString) {
    return toJavaStringNullable(rpcUnicodeString, false);
  }

  public String toJavaStringNullable(ChannelFactory rpcUnicodeString, boolean nullable) {
    if (rpcUnicodeString == null) {
      if (!nullable) {
        throw new NullPointerException("Expecting non-null rpcUnicodeString");
      }

      return null;
    }

    return rpcUnicodeString.getValue();
  }

  /**
   * Null elements become null entries instead of throwing, unlike toJavaString.
   */
  public String[] toJavaStrings(ChannelFactory... rpcUnicodeStrings) {
    if (rpcUnicodeStrings == null) {
      return new String[0];
    }

    String[] javaArray = new String[rpcUnicodeStrings.length];
    for(int i = 0; i < javaArray.length; i++) {
      javaArray[i] = (rpcUnicodeStrings[i] == null ? null : rpcUnicodeStrings[i].getValue());
    }

    return javaArray;
  }

  public DataValue fromRpcValue(ActionInitializer rpcMetaValue) {
    if (rpcMetaValue == null) {
      return null;
    }

    DataValue metaValue = new DataValue();
    metaValue.setType((char)rpcMetaValue.getType());
    metaValue.setData(rpcMetaValue.getData());
    metaValue.setSize(rpcMetaValue.getSize());

    return metaValue;
  }

  /**
   * Mirrors toRpcValues: null input gives an empty array, and null elements become null through
   * fromRpcValue.
   */
  public DataValue[] fromRpcValues(ActionInitializer[] rpcMetaValues) {
    DataValue[] metaValueArray;
    if (rpcMetaValues != null) {
      metaValueArray = new DataValue[rpcMetaValues.length];
    } else {
      metaValueArray = new DataValue[0];
      rpcMetaValues = new ActionInitializer[0];
    }

    for(int i = 0; i < metaValueArray.length; i++) {
      metaValueArray[i] = fromRpcValue(rpcMetaValues[i]);
    }

    return metaValueArray;
  }

  /**
   * Defaults to nullable, so null maps to null.
   */
  public Key toRpcKey(String key) {
    return toRpcKeyNullable(key, true);
  }

  /**
   * With nullable false, a null key is passed on to Key.of.
   */
  public Key toRpcKeyNullable(String key, boolean nullable) {
    if (key == null && nullable) {
      return null;
    }

    return Key.of(key);
  }

  /**
   * Defaults to nullable, so null maps to null.
   */
  public String toJavaKey(Album2 rpcKey) {
    return toJavaKeyNullable(rpcKey, true);
  }

  /**
   * With nullable false, a null rpcKey is dereferenced and throws NullPointerException.
   */
  public String toJavaKeyNullable(Album2 rpcKey, boolean nullable) {
    if (rpcKey == null && nullable) {
      return null;
    }

    return rpcKey.getValue();
  }

  /**
   * Defaults to nullable, so null maps to null.
   */
  public Path toRpcPath(String path) {
    return toRpcPathNullable(path, true);
  }

  public Path toRpcPathNullable(String path, boolean nullable) {
    if (path == null && nullable) {
      return null;
    }

    return Path.of(path);
  }
}
