package d.g.a;

public final class b_2<TranscodeType> extends h_2<b_2<TranscodeType>, TranscodeType> {

}
