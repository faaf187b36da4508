// Stand-in for the Lion ad SDK (com.prilatia.ox.sdk): the base of every ad server answer.
package com.prilatia.ox.sdk.http;

public abstract class BaseResponse2 {
}
