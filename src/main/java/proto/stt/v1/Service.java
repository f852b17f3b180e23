package proto.stt.v1;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.Timestamp;
import com.google.protobuf.TimestampOrBuilder;
import com.google.protobuf.TimestampProto;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class Service {

    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_proto_stt_v1_TranscribeRequest_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_proto_stt_v1_TranscribeRequest_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_proto_stt_v1_TranscribeResponse_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_proto_stt_v1_TranscribeResponse_fieldAccessorTable;

    private Service() {
    }

    public static Descriptors.Descriptor getTranscribeRequestDescriptor() {
        return internal_static_proto_stt_v1_TranscribeRequest_descriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getTranscribeRequestFieldAccessorTable() {
        return internal_static_proto_stt_v1_TranscribeRequest_fieldAccessorTable;
    }

    public static Descriptors.Descriptor getTranscribeResponseDescriptor() {
        return internal_static_proto_stt_v1_TranscribeResponse_descriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getTranscribeResponseFieldAccessorTable() {
        return internal_static_proto_stt_v1_TranscribeResponse_fieldAccessorTable;
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = {"\n\u001aproto/stt/v1/service.proto\u0012\fproto.stt.v1\u001a\u001fgoogle/protobuf/timestamp.proto\u001a\u001bproto/task/v1/service.proto\"\u009c\u0002\n\u0011TranscribeRequest\u0012\u001d\n\naudio_data\u0018\u0001 \u0001(\tR\taudioData\u0012<\n\faudio_format\u0018\u0002 \u0001(\u000e2\u0019.proto.stt.v1.AudioFormatR\u000baudioFormat\u0012\u0014\n\u0005model\u0018\u0003 \u0001(\tR\u0005model\u0012#\n\rlanguage_code\u0018\u0004 \u0001(\tR\flanguageCode\u0012\u0016\n\u0006prompt\u0018\u0005 \u0001(\tR\u0006prompt\u00120\n\u0014enable_task_analysis\u0018\u0006 \u0001(\bR\u0012enableTaskAnalysis\u0012%\n\u000einstalled_apps\u0018\u0007 \u0003(\tR\rinstalledApps\"\u00b7\u0002\n\u0012TranscribeResponse\u0012\u0012\n\u0004text\u0018\u0001 \u0001(\tR\u0004text\u00126\n\ttask_info\u0018\u0002 \u0001(\u000b2\u0019.proto.task.v1.SimpleTaskR\btaskInfo\u0012\u0014\n\u0005error\u0018\u0003 \u0001(\tR\u0005error\u0012:\n\u000btoken_usage\u0018\u0004 \u0001(\u000b2\u0019.proto.task.v1.TokenUsageR\ntokenUsage\u0012=\n\fcompleted_at\u0018\u0005 \u0001(\u000b2\u001a.google.protobuf.TimestampR\u000bcompletedAt\u0012\u001d\n\nmodel_used\u0018\u0006 \u0001(\tR\tmodelUsed\u0012%\n\u000eaudio_duration\u0018\u0007 \u0001(\u0002R\raudioDuration*b\n\u000bAudioFormat\u0012\u001c\n\u0018AUDIO_FORMAT_UNSPECIFIED\u0010\u0000\u0012\u0007\n\u0003MP3\u0010\u0001\u0012\u0007\n\u0003WAV\u0010\u0002\u0012\u0007\n\u0003M4A\u0010\u0003\u0012\u0007\n\u0003OGG\u0010\u0004\u0012\b\n\u0004FLAC\u0010\u0005\u0012\u0007\n\u0003PCM\u0010\u00062d\n\nSTTService\u0012V\n\u000fTranscribeAudio\u0012\u001f.proto.stt.v1.TranscribeRequest\u001a .proto.stt.v1.TranscribeResponse\"\0B,Z*app.example/transcription/gen/proto/stt/v1b\u0006proto3"};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                descriptorData,
                new Descriptors.FileDescriptor[]{
                        TimestampProto.getDescriptor(),
                        proto.task.v1.Service.getDescriptor()
                }
        );
        Descriptors.Descriptor requestDescriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_proto_stt_v1_TranscribeRequest_descriptor = requestDescriptor;
        String[] request_field_names = {
                "AudioData",
                "AudioFormat",
                "Model",
                "LanguageCode",
                "Prompt",
                "EnableTaskAnalysis",
                "InstalledApps"
        };
        internal_static_proto_stt_v1_TranscribeRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                requestDescriptor,
                request_field_names
        );
        Descriptors.Descriptor responseDescriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_proto_stt_v1_TranscribeResponse_descriptor = responseDescriptor;
        String[] response_field_names = {
                "Text",
                "TaskInfo",
                "Error",
                "TokenUsage",
                "CompletedAt",
                "ModelUsed",
                "AudioDuration"
        };
        internal_static_proto_stt_v1_TranscribeResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                responseDescriptor,
                response_field_names
        );
        TimestampProto.getDescriptor();
        proto.task.v1.Service.getDescriptor();
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public interface TranscribeRequestOrBuilder extends MessageOrBuilder {

        String getAudioData();

        ByteString getAudioDataBytes();

        AudioFormat getAudioFormat();

        int getAudioFormatValue();

        boolean getEnableTaskAnalysis();

        String getInstalledApps(int i);

        ByteString getInstalledAppsBytes(int i);

        int getInstalledAppsCount();

        List<String> getInstalledAppsList();

        String getLanguageCode();

        ByteString getLanguageCodeBytes();

        String getModel();

        ByteString getModelBytes();

        String getPrompt();

        ByteString getPromptBytes();
    }

    public interface TranscribeResponseOrBuilder extends MessageOrBuilder {

        float getAudioDuration();

        Timestamp getCompletedAt();

        TimestampOrBuilder getCompletedAtOrBuilder();

        String getError();

        ByteString getErrorBytes();

        String getModelUsed();

        ByteString getModelUsedBytes();

        proto.task.v1.Service.SimpleTask getTaskInfo();

        proto.task.v1.Service.SimpleTaskOrBuilder getTaskInfoOrBuilder();

        String getText();

        ByteString getTextBytes();

        proto.task.v1.Service.TokenUsage getTokenUsage();

        proto.task.v1.Service.TokenUsageOrBuilder getTokenUsageOrBuilder();

        boolean hasCompletedAt();

        boolean hasTaskInfo();

        boolean hasTokenUsage();
    }

    public enum AudioFormat implements ProtocolMessageEnum {
        AUDIO_FORMAT_UNSPECIFIED(0),
        MP3(1),
        WAV(2),
        M4A(3),
        OGG(4),
        FLAC(5),
        PCM(6),
        UNRECOGNIZED(-1);

        public static final int AUDIO_FORMAT_UNSPECIFIED_VALUE = 0;
        public static final int FLAC_VALUE = 5;
        public static final int M4A_VALUE = 3;
        public static final int MP3_VALUE = 1;
        public static final int OGG_VALUE = 4;
        public static final int PCM_VALUE = 6;
        public static final int WAV_VALUE = 2;
        private static final AudioFormat[] VALUES = values();
        private static final Internal.EnumLiteMap<AudioFormat> internalValueMap = new Internal.EnumLiteMap<AudioFormat>() {
            @Override
            public AudioFormat findValueByNumber(int i) {
                return AudioFormat.forNumber(i);
            }
        };
        private final int value;

        AudioFormat(int i) {
            this.value = i;
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return Service.getDescriptor().getEnumTypes().get(0);
        }

        public static AudioFormat forNumber(int i) {
            switch (i) {
                case 0:
                    return AUDIO_FORMAT_UNSPECIFIED;
                case 1:
                    return MP3;
                case 2:
                    return WAV;
                case 3:
                    return M4A;
                case 4:
                    return OGG;
                case 5:
                    return FLAC;
                case 6:
                    return PCM;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<AudioFormat> internalGetValueMap() {
            return internalValueMap;
        }

        @Deprecated
        public static AudioFormat valueOf(int i) {
            return forNumber(i);
        }

        public static AudioFormat valueOf(Descriptors.EnumValueDescriptor enumValueDescriptor) {
            if (enumValueDescriptor.getType() == getDescriptor()) {
                return enumValueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[enumValueDescriptor.getIndex()];
            }
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this != UNRECOGNIZED) {
                return getDescriptor().getValues().get(ordinal());
            }
            throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
        }

        @Override
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }

    public static final class TranscribeRequest extends GeneratedMessageV3 implements TranscribeRequestOrBuilder {
        public static final int AUDIO_DATA_FIELD_NUMBER = 1;
        public static final int AUDIO_FORMAT_FIELD_NUMBER = 2;
        public static final int ENABLE_TASK_ANALYSIS_FIELD_NUMBER = 6;
        public static final int INSTALLED_APPS_FIELD_NUMBER = 7;
        public static final int LANGUAGE_CODE_FIELD_NUMBER = 4;
        public static final int MODEL_FIELD_NUMBER = 3;
        public static final int PROMPT_FIELD_NUMBER = 5;
        private static final TranscribeRequest DEFAULT_INSTANCE;
        private static final Parser<TranscribeRequest> PARSER;
        private static final long serialVersionUID = 0;
        private volatile Object audioData_;
        private int audioFormat_;
        private boolean enableTaskAnalysis_;
        private LazyStringArrayList installedApps_;
        private volatile Object languageCode_;
        private volatile Object model_;
        private byte memoizedIsInitialized;
        private volatile Object prompt_;

        static {
            TranscribeRequest transcribeRequest = new TranscribeRequest();
            DEFAULT_INSTANCE = transcribeRequest;
            PARSER = new AbstractParser<TranscribeRequest>() {
                @Override
                public TranscribeRequest parsePartialFrom(
                        CodedInputStream codedInputStream,
                        ExtensionRegistryLite extensionRegistryLite
                ) throws InvalidProtocolBufferException {
                    Builder builderNewBuilder = newBuilder();
                    try {
                        builderNewBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                        return builderNewBuilder.buildPartial();
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(builderNewBuilder.buildPartial());
                    } catch (UninitializedMessageException e) {
                        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builderNewBuilder.buildPartial());
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builderNewBuilder.buildPartial());
                    }
                }
            };
        }

        private TranscribeRequest(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.audioData_ = "";
            this.audioFormat_ = 0;
            this.model_ = "";
            this.languageCode_ = "";
            this.prompt_ = "";
            this.enableTaskAnalysis_ = false;
            this.installedApps_ = LazyStringArrayList.emptyList();
            this.memoizedIsInitialized = (byte) -1;
        }

        private TranscribeRequest() {
            this.audioData_ = "";
            this.audioFormat_ = 0;
            this.model_ = "";
            this.languageCode_ = "";
            this.prompt_ = "";
            this.enableTaskAnalysis_ = false;
            this.installedApps_ = LazyStringArrayList.emptyList();
            this.memoizedIsInitialized = (byte) -1;
            this.audioData_ = "";
            this.audioFormat_ = 0;
            this.model_ = "";
            this.languageCode_ = "";
            this.prompt_ = "";
            this.installedApps_ = LazyStringArrayList.emptyList();
        }

        public static Builder newBuilder(TranscribeRequest transcribeRequest) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(transcribeRequest);
        }

        public static TranscribeRequest parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static TranscribeRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static TranscribeRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static TranscribeRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static TranscribeRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TranscribeRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static TranscribeRequest parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static TranscribeRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static Parser<TranscribeRequest> parser() {
            return PARSER;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TranscribeRequest)) {
                return super.equals(obj);
            }
            TranscribeRequest transcribeRequest = (TranscribeRequest) obj;
            if (!getAudioData().equals(transcribeRequest.getAudioData()) || this.audioFormat_ != transcribeRequest.audioFormat_ || !getModel().equals(transcribeRequest.getModel()) || !getLanguageCode().equals(transcribeRequest.getLanguageCode()) || !getPrompt().equals(transcribeRequest.getPrompt()) || getEnableTaskAnalysis() != transcribeRequest.getEnableTaskAnalysis() || !getInstalledAppsList().equals(transcribeRequest.getInstalledAppsList())) {
                return false;
            }
            return getUnknownFields().equals(transcribeRequest.getUnknownFields());
        }

        @Override
        public String getAudioData() {
            Object obj = this.audioData_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.audioData_ = stringUtf8;
            return stringUtf8;
        }

        @Override
        public ByteString getAudioDataBytes() {
            Object obj = this.audioData_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteStringCopyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.audioData_ = byteStringCopyFromUtf8;
            return byteStringCopyFromUtf8;
        }

        @Override
        public AudioFormat getAudioFormat() {
            AudioFormat audioFormatForNumber = AudioFormat.forNumber(this.audioFormat_);
            return audioFormatForNumber == null ? AudioFormat.UNRECOGNIZED : audioFormatForNumber;
        }

        @Override
        public int getAudioFormatValue() {
            return this.audioFormat_;
        }

        @Override
        public boolean getEnableTaskAnalysis() {
            return this.enableTaskAnalysis_;
        }

        @Override
        public String getInstalledApps(int index) {
            return this.installedApps_.get(index);
        }

        @Override
        public ByteString getInstalledAppsBytes(int index) {
            return this.installedApps_.getByteString(index);
        }

        @Override
        public int getInstalledAppsCount() {
            return this.installedApps_.size();
        }

        @Override
        public ProtocolStringList getInstalledAppsList() {
            return this.installedApps_;
        }

        @Override
        public String getLanguageCode() {
            Object obj = this.languageCode_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.languageCode_ = stringUtf8;
            return stringUtf8;
        }

        @Override
        public ByteString getLanguageCodeBytes() {
            Object obj = this.languageCode_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteStringCopyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.languageCode_ = byteStringCopyFromUtf8;
            return byteStringCopyFromUtf8;
        }

        @Override
        public String getModel() {
            Object obj = this.model_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.model_ = stringUtf8;
            return stringUtf8;
        }

        @Override
        public ByteString getModelBytes() {
            Object obj = this.model_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteStringCopyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.model_ = byteStringCopyFromUtf8;
            return byteStringCopyFromUtf8;
        }

        @Override
        public TranscribeRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<TranscribeRequest> getParserForType() {
            return PARSER;
        }

        @Override
        public String getPrompt() {
            Object obj = this.prompt_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.prompt_ = stringUtf8;
            return stringUtf8;
        }

        @Override
        public ByteString getPromptBytes() {
            Object obj = this.prompt_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteStringCopyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.prompt_ = byteStringCopyFromUtf8;
            return byteStringCopyFromUtf8;
        }

        @Override
        public int getSerializedSize() {
            int memoizedSize = this.memoizedSize;
            if (memoizedSize != -1) {
                return memoizedSize;
            }
            int size = !GeneratedMessageV3.isStringEmpty(this.audioData_) ? 0 + GeneratedMessageV3.computeStringSize(1, this.audioData_) : 0;
            if (this.audioFormat_ != AudioFormat.AUDIO_FORMAT_UNSPECIFIED.getNumber()) {
                size += CodedOutputStream.computeEnumSize(2, this.audioFormat_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.model_)) {
                size += GeneratedMessageV3.computeStringSize(3, this.model_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.languageCode_)) {
                size += GeneratedMessageV3.computeStringSize(4, this.languageCode_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.prompt_)) {
                size += GeneratedMessageV3.computeStringSize(5, this.prompt_);
            }
            boolean enableTaskAnalysis = this.enableTaskAnalysis_;
            if (enableTaskAnalysis) {
                size += CodedOutputStream.computeBoolSize(6, enableTaskAnalysis);
            }
            int dataSize = 0;
            for (int i = 0; i < this.installedApps_.size(); i++) {
                dataSize += GeneratedMessageV3.computeStringSizeNoTag(this.installedApps_.getRaw(i));
            }
            int totalSize = size + dataSize + (getInstalledAppsList().size() * 1) + getUnknownFields().getSerializedSize();
            this.memoizedSize = totalSize;
            return totalSize;
        }

        @Override
        public int hashCode() {
            int memoizedHashCode = this.memoizedHashCode;
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = (((getDescriptor().hashCode() + 779) * 37) + 1) * 53;
            hash = ((((((getAudioData().hashCode() + hash) * 37) + 2) * 53 + this.audioFormat_) * 37) + 3) * 53;
            hash = (((getModel().hashCode() + hash) * 37) + 4) * 53;
            hash = (((getLanguageCode().hashCode() + hash) * 37) + 5) * 53;
            hash = (((getPrompt().hashCode() + hash) * 37) + 6) * 53;
            hash = Internal.hashBoolean(getEnableTaskAnalysis()) + hash;
            if (getInstalledAppsCount() > 0) {
                hash = getInstalledAppsList().hashCode() + (((hash * 37) + 7) * 53);
            }
            int hashCode = getUnknownFields().hashCode() + hash * 29;
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return Service.getTranscribeRequestFieldAccessorTable().ensureFieldAccessorsInitialized(TranscribeRequest.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter parameter) {
            return new TranscribeRequest();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (!GeneratedMessageV3.isStringEmpty(this.audioData_)) {
                GeneratedMessageV3.writeString(codedOutputStream, 1, this.audioData_);
            }
            if (this.audioFormat_ != AudioFormat.AUDIO_FORMAT_UNSPECIFIED.getNumber()) {
                codedOutputStream.writeEnum(2, this.audioFormat_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.model_)) {
                GeneratedMessageV3.writeString(codedOutputStream, 3, this.model_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.languageCode_)) {
                GeneratedMessageV3.writeString(codedOutputStream, 4, this.languageCode_);
            }
            if (!GeneratedMessageV3.isStringEmpty(this.prompt_)) {
                GeneratedMessageV3.writeString(codedOutputStream, 5, this.prompt_);
            }
            boolean enableTaskAnalysis = this.enableTaskAnalysis_;
            if (enableTaskAnalysis) {
                codedOutputStream.writeBool(6, enableTaskAnalysis);
            }
            for (int i = 0; i < this.installedApps_.size(); i++) {
                GeneratedMessageV3.writeString(codedOutputStream, 7, this.installedApps_.getRaw(i));
            }
            getUnknownFields().writeTo(codedOutputStream);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements TranscribeRequestOrBuilder {
            private int audioFormat_;
            private boolean enableTaskAnalysis_;
            private int bitField0_;
            private Object audioData_ = "";
            private Object model_ = "";
            private Object languageCode_ = "";
            private Object prompt_ = "";
            private LazyStringArrayList installedApps_ = LazyStringArrayList.emptyList();

            public static final Descriptors.Descriptor getDescriptor() {
                return Service.getTranscribeRequestDescriptor();
            }

            private void buildPartial0(TranscribeRequest transcribeRequest) {
                int fromBits = this.bitField0_;
                if ((fromBits & 1) != 0) {
                    transcribeRequest.audioData_ = this.audioData_;
                }
                if ((fromBits & 2) != 0) {
                    transcribeRequest.audioFormat_ = this.audioFormat_;
                }
                if ((fromBits & 4) != 0) {
                    transcribeRequest.model_ = this.model_;
                }
                if ((fromBits & 8) != 0) {
                    transcribeRequest.languageCode_ = this.languageCode_;
                }
                if ((fromBits & 16) != 0) {
                    transcribeRequest.prompt_ = this.prompt_;
                }
                if ((fromBits & 32) != 0) {
                    transcribeRequest.enableTaskAnalysis_ = this.enableTaskAnalysis_;
                }
                if ((fromBits & 64) != 0) {
                    this.installedApps_.makeImmutable();
                    transcribeRequest.installedApps_ = this.installedApps_;
                }
            }

            private void ensureInstalledAppsIsMutable() {
                if (!this.installedApps_.isModifiable()) {
                    this.installedApps_ = new LazyStringArrayList(this.installedApps_);
                }
                this.bitField0_ |= 64;
            }

            public Builder addAllInstalledApps(Iterable<String> iterable) {
                ensureInstalledAppsIsMutable();
                AbstractMessageLite.Builder.addAll(iterable, this.installedApps_);
                this.bitField0_ |= 64;
                onChanged();
                return this;
            }

            public Builder addInstalledApps(String str) {
                str.getClass();
                ensureInstalledAppsIsMutable();
                this.installedApps_.add(str);
                this.bitField0_ |= 64;
                onChanged();
                return this;
            }

            public Builder addInstalledAppsBytes(ByteString byteString) {
                byteString.getClass();
                AbstractMessageLite.checkByteStringIsUtf8(byteString);
                ensureInstalledAppsIsMutable();
                this.installedApps_.add(byteString);
                this.bitField0_ |= 64;
                onChanged();
                return this;
            }

            public Builder clearAudioData() {
                this.audioData_ = TranscribeRequest.getDefaultInstance().getAudioData();
                this.bitField0_ &= -2;
                onChanged();
                return this;
            }

            public Builder clearAudioFormat() {
                this.bitField0_ &= -3;
                this.audioFormat_ = 0;
                onChanged();
                return this;
            }

            public Builder clearEnableTaskAnalysis() {
                this.bitField0_ &= -33;
                this.enableTaskAnalysis_ = false;
                onChanged();
                return this;
            }

            public Builder clearInstalledApps() {
                this.installedApps_ = LazyStringArrayList.emptyList();
                this.bitField0_ &= -65;
                onChanged();
                return this;
            }

            public Builder clearLanguageCode() {
                this.languageCode_ = TranscribeRequest.getDefaultInstance().getLanguageCode();
                this.bitField0_ &= -9;
                onChanged();
                return this;
            }

            public Builder clearModel() {
                this.model_ = TranscribeRequest.getDefaultInstance().getModel();
                this.bitField0_ &= -5;
                onChanged();
                return this;
            }

            public Builder clearPrompt() {
                this.prompt_ = TranscribeRequest.getDefaultInstance().getPrompt();
                this.bitField0_ &= -17;
                onChanged();
                return this;
            }

            @Override
            public String getAudioData() {
                Object obj = this.audioData_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.audioData_ = stringUtf8;
                return stringUtf8;
            }

            @Override
            public ByteString getAudioDataBytes() {
                Object obj = this.audioData_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString byteStringCopyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.audioData_ = byteStringCopyFromUtf8;
                return byteStringCopyFromUtf8;
            }

            @Override
            public AudioFormat getAudioFormat() {
                AudioFormat audioFormatForNumber = AudioFormat.forNumber(this.audioFormat_);
                return audioFormatForNumber == null ? AudioFormat.UNRECOGNIZED : audioFormatForNumber;
            }

            @Override
            public int getAudioFormatValue() {
                return this.audioFormat_;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return Service.getTranscribeRequestDescriptor();
            }

            @Override
            public boolean getEnableTaskAnalysis() {
                return this.enableTaskAnalysis_;
            }

            @Override
            public String getInstalledApps(int index) {
                return this.installedApps_.get(index);
            }

            @Override
            public ByteString getInstalledAppsBytes(int index) {
                return this.installedApps_.getByteString(index);
            }

            @Override
            public int getInstalledAppsCount() {
                return this.installedApps_.size();
            }

            @Override
            public String getLanguageCode() {
                Object obj = this.languageCode_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.languageCode_ = stringUtf8;
                return stringUtf8;
            }

            @Override
            public ByteString getLanguageCodeBytes() {
                Object obj = this.languageCode_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString byteStringCopyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.languageCode_ = byteStringCopyFromUtf8;
                return byteStringCopyFromUtf8;
            }

            @Override
            public String getModel() {
                Object obj = this.model_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.model_ = stringUtf8;
                return stringUtf8;
            }

            @Override
            public ByteString getModelBytes() {
                Object obj = this.model_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString byteStringCopyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.model_ = byteStringCopyFromUtf8;
                return byteStringCopyFromUtf8;
            }

            @Override
            public String getPrompt() {
                Object obj = this.prompt_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.prompt_ = stringUtf8;
                return stringUtf8;
            }

            @Override
            public ByteString getPromptBytes() {
                Object obj = this.prompt_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString byteStringCopyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.prompt_ = byteStringCopyFromUtf8;
                return byteStringCopyFromUtf8;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return Service.getTranscribeRequestFieldAccessorTable().ensureFieldAccessorsInitialized(TranscribeRequest.class, Builder.class);
            }

            public Builder setAudioData(String str) {
                str.getClass();
                this.audioData_ = str;
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder setAudioDataBytes(ByteString byteString) {
                byteString.getClass();
                AbstractMessageLite.checkByteStringIsUtf8(byteString);
                this.audioData_ = byteString;
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder setAudioFormat(AudioFormat audioFormat) {
                audioFormat.getClass();
                this.bitField0_ |= 2;
                this.audioFormat_ = audioFormat.getNumber();
                onChanged();
                return this;
            }

            public Builder setAudioFormatValue(int value) {
                this.audioFormat_ = value;
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }

            public Builder setEnableTaskAnalysis(boolean value) {
                this.enableTaskAnalysis_ = value;
                this.bitField0_ |= 32;
                onChanged();
                return this;
            }

            public Builder setInstalledApps(int index, String str) {
                str.getClass();
                ensureInstalledAppsIsMutable();
                this.installedApps_.set(index, str);
                this.bitField0_ |= 64;
                onChanged();
                return this;
            }

            public Builder setLanguageCode(String str) {
                str.getClass();
                this.languageCode_ = str;
                this.bitField0_ |= 8;
                onChanged();
                return this;
            }

            public Builder setLanguageCodeBytes(ByteString byteString) {
                byteString.getClass();
                AbstractMessageLite.checkByteStringIsUtf8(byteString);
                this.languageCode_ = byteString;
                this.bitField0_ |= 8;
                onChanged();
                return this;
            }

            public Builder setModel(String str) {
                str.getClass();
                this.model_ = str;
                this.bitField0_ |= 4;
                onChanged();
                return this;
            }

            public Builder setModelBytes(ByteString byteString) {
                byteString.getClass();
                AbstractMessageLite.checkByteStringIsUtf8(byteString);
                this.model_ = byteString;
                this.bitField0_ |= 4;
                onChanged();
                return this;
            }

            public Builder setPrompt(String str) {
                str.getClass();
                this.prompt_ = str;
                this.bitField0_ |= 16;
                onChanged();
                return this;
            }

            public Builder setPromptBytes(ByteString byteString) {
                byteString.getClass();
                AbstractMessageLite.checkByteStringIsUtf8(byteString);
                this.prompt_ = byteString;
                this.bitField0_ |= 16;
                onChanged();
                return this;
            }

            private Builder() {
                this.audioData_ = "";
                this.audioFormat_ = 0;
                this.model_ = "";
                this.languageCode_ = "";
                this.prompt_ = "";
                this.installedApps_ = LazyStringArrayList.emptyList();
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            @Override
            public TranscribeRequest build() {
                TranscribeRequest transcribeRequestBuildPartial = buildPartial();
                if (transcribeRequestBuildPartial.isInitialized()) {
                    return transcribeRequestBuildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(transcribeRequestBuildPartial);
            }

            @Override
            public TranscribeRequest buildPartial() {
                TranscribeRequest transcribeRequest = new TranscribeRequest(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(transcribeRequest);
                }
                onBuilt();
                return transcribeRequest;
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            @Override
            public TranscribeRequest getDefaultInstanceForType() {
                return TranscribeRequest.getDefaultInstance();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int index, Object obj) {
                return super.setRepeatedField(fieldDescriptor, index, obj);
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFields(unknownFieldSet);
            }

            @Override
            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.audioData_ = "";
                this.audioFormat_ = 0;
                this.model_ = "";
                this.languageCode_ = "";
                this.prompt_ = "";
                this.enableTaskAnalysis_ = false;
                this.installedApps_ = LazyStringArrayList.emptyList();
                return this;
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder mergeFrom(Message message) {
                if (message instanceof TranscribeRequest) {
                    return mergeFrom((TranscribeRequest) message);
                }
                super.mergeFrom(message);
                return this;
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                this.audioData_ = "";
                this.audioFormat_ = 0;
                this.model_ = "";
                this.languageCode_ = "";
                this.prompt_ = "";
                this.installedApps_ = LazyStringArrayList.emptyList();
            }

            @Override
            public ProtocolStringList getInstalledAppsList() {
                this.installedApps_.makeImmutable();
                return this.installedApps_;
            }

            public Builder mergeFrom(TranscribeRequest transcribeRequest) {
                if (transcribeRequest == TranscribeRequest.getDefaultInstance()) {
                    return this;
                }
                if (!transcribeRequest.getAudioData().isEmpty()) {
                    this.audioData_ = transcribeRequest.audioData_;
                    this.bitField0_ |= 1;
                    onChanged();
                }
                if (transcribeRequest.audioFormat_ != 0) {
                    setAudioFormatValue(transcribeRequest.getAudioFormatValue());
                }
                if (!transcribeRequest.getModel().isEmpty()) {
                    this.model_ = transcribeRequest.model_;
                    this.bitField0_ |= 4;
                    onChanged();
                }
                if (!transcribeRequest.getLanguageCode().isEmpty()) {
                    this.languageCode_ = transcribeRequest.languageCode_;
                    this.bitField0_ |= 8;
                    onChanged();
                }
                if (!transcribeRequest.getPrompt().isEmpty()) {
                    this.prompt_ = transcribeRequest.prompt_;
                    this.bitField0_ |= 16;
                    onChanged();
                }
                if (transcribeRequest.getEnableTaskAnalysis()) {
                    setEnableTaskAnalysis(transcribeRequest.getEnableTaskAnalysis());
                }
                if (!transcribeRequest.installedApps_.isEmpty()) {
                    if (this.installedApps_.isEmpty()) {
                        this.installedApps_ = transcribeRequest.installedApps_;
                        this.bitField0_ |= 64;
                    } else {
                        ensureInstalledAppsIsMutable();
                        this.installedApps_.addAll(transcribeRequest.installedApps_);
                    }
                    onChanged();
                }
                mergeUnknownFields(transcribeRequest.getUnknownFields());
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream codedInputStream,
                    ExtensionRegistryLite extensionRegistryLite
            ) throws IOException {
                extensionRegistryLite.getClass();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = codedInputStream.readTag();
                            if (tag != 0) {
                                if (tag == 10) {
                                    this.audioData_ = codedInputStream.readStringRequireUtf8();
                                    this.bitField0_ |= 1;
                                } else if (tag == 16) {
                                    this.audioFormat_ = codedInputStream.readEnum();
                                    this.bitField0_ |= 2;
                                } else if (tag == 26) {
                                    this.model_ = codedInputStream.readStringRequireUtf8();
                                    this.bitField0_ |= 4;
                                } else if (tag == 34) {
                                    this.languageCode_ = codedInputStream.readStringRequireUtf8();
                                    this.bitField0_ |= 8;
                                } else if (tag == 42) {
                                    this.prompt_ = codedInputStream.readStringRequireUtf8();
                                    this.bitField0_ |= 16;
                                } else if (tag == 48) {
                                    this.enableTaskAnalysis_ = codedInputStream.readBool();
                                    this.bitField0_ |= 32;
                                } else if (tag == 58) {
                                    String stringRequireUtf8 = codedInputStream.readStringRequireUtf8();
                                    ensureInstalledAppsIsMutable();
                                    this.installedApps_.add(stringRequireUtf8);
                                } else if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, tag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.unwrapIOException();
                        }
                    } catch (Throwable t) {
                        onChanged();
                        throw t;
                    }
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }
        }

        public static TranscribeRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Service.getTranscribeRequestDescriptor();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static TranscribeRequest parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static TranscribeRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static TranscribeRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static TranscribeRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }
    }

    public static final class TranscribeResponse extends GeneratedMessageV3 implements TranscribeResponseOrBuilder {
        public static final int AUDIO_DURATION_FIELD_NUMBER = 7;
        public static final int COMPLETED_AT_FIELD_NUMBER = 5;
        public static final int ERROR_FIELD_NUMBER = 3;
        public static final int MODEL_USED_FIELD_NUMBER = 6;
        public static final int TASK_INFO_FIELD_NUMBER = 2;
        public static final int TEXT_FIELD_NUMBER = 1;
        public static final int TOKEN_USAGE_FIELD_NUMBER = 4;
        private static final TranscribeResponse DEFAULT_INSTANCE;
        private static final Parser<TranscribeResponse> PARSER;
        private static final long serialVersionUID = 0;
        private float audioDuration_;
        private int bitField0_;
        private Timestamp completedAt_;
        private volatile Object error_;
        private volatile Object modelUsed_;
        private byte memoizedIsInitialized;
        private volatile Object text_;
        private proto.task.v1.Service.SimpleTask taskInfo_;
        private proto.task.v1.Service.TokenUsage tokenUsage_;

        static {
            TranscribeResponse transcribeResponse = new TranscribeResponse();
            DEFAULT_INSTANCE = transcribeResponse;
            PARSER = new AbstractParser<TranscribeResponse>() {
                @Override
                public TranscribeResponse parsePartialFrom(
                        CodedInputStream codedInputStream,
                        ExtensionRegistryLite extensionRegistryLite
                ) throws InvalidProtocolBufferException {
                    Builder builderNewBuilder = newBuilder();
                    try {
                        builderNewBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                        return builderNewBuilder.buildPartial();
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(builderNewBuilder.buildPartial());
                    } catch (UninitializedMessageException e) {
                        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builderNewBuilder.buildPartial());
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builderNewBuilder.buildPartial());
                    }
                }
            };
        }

        private TranscribeResponse(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.text_ = "";
            this.error_ = "";
            this.modelUsed_ = "";
            this.audioDuration_ = 0.0f;
            this.memoizedIsInitialized = (byte) -1;
        }

        private TranscribeResponse() {
            this.text_ = "";
            this.error_ = "";
            this.modelUsed_ = "";
            this.audioDuration_ = 0.0f;
            this.memoizedIsInitialized = (byte) -1;
            this.text_ = "";
            this.error_ = "";
            this.modelUsed_ = "";
        }

        public static Builder newBuilder(TranscribeResponse transcribeResponse) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(transcribeResponse);
        }

        public static TranscribeResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static TranscribeResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static TranscribeResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static TranscribeResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static TranscribeResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TranscribeResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static TranscribeResponse parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static TranscribeResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static Parser<TranscribeResponse> parser() {
            return PARSER;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TranscribeResponse)) {
                return super.equals(obj);
            }
            TranscribeResponse transcribeResponse = (TranscribeResponse) obj;
            if (!getText().equals(transcribeResponse.getText()) || hasTaskInfo() != transcribeResponse.hasTaskInfo()) {
                return false;
            }
            if (!(!hasTaskInfo() || getTaskInfo().equals(transcribeResponse.getTaskInfo())) || !getError().equals(transcribeResponse.getError()) || hasTokenUsage() != transcribeResponse.hasTokenUsage()) {
                return false;
            }
            if (!(!hasTokenUsage() || getTokenUsage().equals(transcribeResponse.getTokenUsage())) || hasCompletedAt() != transcribeResponse.hasCompletedAt()) {
                return false;
            }
            if (!(!hasCompletedAt() || getCompletedAt().equals(transcribeResponse.getCompletedAt())) || !getModelUsed().equals(transcribeResponse.getModelUsed()) || Float.floatToIntBits(getAudioDuration()) != Float.floatToIntBits(transcribeResponse.getAudioDuration())) {
                return false;
            }
            return getUnknownFields().equals(transcribeResponse.getUnknownFields());
        }

        @Override
        public float getAudioDuration() {
            return this.audioDuration_;
        }

        @Override
        public Timestamp getCompletedAt() {
            Timestamp timestamp = this.completedAt_;
            return timestamp == null ? Timestamp.getDefaultInstance() : timestamp;
        }

        @Override
        public TimestampOrBuilder getCompletedAtOrBuilder() {
            Timestamp timestamp = this.completedAt_;
            return timestamp == null ? Timestamp.getDefaultInstance() : timestamp;
        }

        @Override
        public String getError() {
            Object obj = this.error_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.error_ = stringUtf8;
            return stringUtf8;
        }

        @Override
        public ByteString getErrorBytes() {
            Object obj = this.error_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteStringCopyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.error_ = byteStringCopyFromUtf8;
            return byteStringCopyFromUtf8;
        }

        @Override
        public TranscribeResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public String getModelUsed() {
            Object obj = this.modelUsed_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.modelUsed_ = stringUtf8;
            return stringUtf8;
        }

        @Override
        public ByteString getModelUsedBytes() {
            Object obj = this.modelUsed_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteStringCopyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.modelUsed_ = byteStringCopyFromUtf8;
            return byteStringCopyFromUtf8;
        }

        @Override
        public Parser<TranscribeResponse> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            int memoizedSize = this.memoizedSize;
            if (memoizedSize != -1) {
                return memoizedSize;
            }
            int size = !GeneratedMessageV3.isStringEmpty(this.text_) ? 0 + GeneratedMessageV3.computeStringSize(1, this.text_) : 0;
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputStream.computeMessageSize(2, getTaskInfo());
            }
            if (!GeneratedMessageV3.isStringEmpty(this.error_)) {
                size += GeneratedMessageV3.computeStringSize(3, this.error_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputStream.computeMessageSize(4, getTokenUsage());
            }
            if ((this.bitField0_ & 4) != 0) {
                size += CodedOutputStream.computeMessageSize(5, getCompletedAt());
            }
            if (!GeneratedMessageV3.isStringEmpty(this.modelUsed_)) {
                size += GeneratedMessageV3.computeStringSize(6, this.modelUsed_);
            }
            if (Float.floatToRawIntBits(this.audioDuration_) != 0) {
                size += CodedOutputStream.computeFloatSize(7, this.audioDuration_);
            }
            int serializedSize = size + getUnknownFields().getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public proto.task.v1.Service.SimpleTask getTaskInfo() {
            proto.task.v1.Service.SimpleTask simpleTask = this.taskInfo_;
            return simpleTask == null ? proto.task.v1.Service.SimpleTask.getDefaultInstance() : simpleTask;
        }

        @Override
        public proto.task.v1.Service.SimpleTaskOrBuilder getTaskInfoOrBuilder() {
            proto.task.v1.Service.SimpleTask simpleTask = this.taskInfo_;
            return simpleTask == null ? proto.task.v1.Service.SimpleTask.getDefaultInstance() : simpleTask;
        }

        @Override
        public String getText() {
            Object obj = this.text_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.text_ = stringUtf8;
            return stringUtf8;
        }

        @Override
        public ByteString getTextBytes() {
            Object obj = this.text_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteStringCopyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.text_ = byteStringCopyFromUtf8;
            return byteStringCopyFromUtf8;
        }

        @Override
        public proto.task.v1.Service.TokenUsage getTokenUsage() {
            proto.task.v1.Service.TokenUsage tokenUsage = this.tokenUsage_;
            return tokenUsage == null ? proto.task.v1.Service.TokenUsage.getDefaultInstance() : tokenUsage;
        }

        @Override
        public proto.task.v1.Service.TokenUsageOrBuilder getTokenUsageOrBuilder() {
            proto.task.v1.Service.TokenUsage tokenUsage = this.tokenUsage_;
            return tokenUsage == null ? proto.task.v1.Service.TokenUsage.getDefaultInstance() : tokenUsage;
        }

        @Override
        public boolean hasCompletedAt() {
            return (this.bitField0_ & 4) != 0;
        }

        @Override
        public boolean hasTaskInfo() {
            return (this.bitField0_ & 1) != 0;
        }

        @Override
        public boolean hasTokenUsage() {
            return (this.bitField0_ & 2) != 0;
        }

        @Override
        public int hashCode() {
            int memoizedHashCode = this.memoizedHashCode;
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = getText().hashCode() + ((((getDescriptor().hashCode() + 779) * 37) + 1) * 53);
            if (hasTaskInfo()) {
                hash = getTaskInfo().hashCode() + (((hash * 37) + 2) * 53);
            }
            hash = getError().hashCode() + (((hash * 37) + 3) * 53);
            if (hasTokenUsage()) {
                hash = getTokenUsage().hashCode() + (((hash * 37) + 4) * 53);
            }
            if (hasCompletedAt()) {
                hash = getCompletedAt().hashCode() + (((hash * 37) + 5) * 53);
            }
            hash = (((getModelUsed().hashCode() + (((hash * 37) + 6) * 53)) * 37) + 7) * 53;
            hash = (Float.floatToIntBits(getAudioDuration()) + hash) * 29;
            int hashCode = getUnknownFields().hashCode() + hash;
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return Service.getTranscribeResponseFieldAccessorTable().ensureFieldAccessorsInitialized(TranscribeResponse.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter parameter) {
            return new TranscribeResponse();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (!GeneratedMessageV3.isStringEmpty(this.text_)) {
                GeneratedMessageV3.writeString(codedOutputStream, 1, this.text_);
            }
            if ((this.bitField0_ & 1) != 0) {
                codedOutputStream.writeMessage(2, getTaskInfo());
            }
            if (!GeneratedMessageV3.isStringEmpty(this.error_)) {
                GeneratedMessageV3.writeString(codedOutputStream, 3, this.error_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputStream.writeMessage(4, getTokenUsage());
            }
            if ((this.bitField0_ & 4) != 0) {
                codedOutputStream.writeMessage(5, getCompletedAt());
            }
            if (!GeneratedMessageV3.isStringEmpty(this.modelUsed_)) {
                GeneratedMessageV3.writeString(codedOutputStream, 6, this.modelUsed_);
            }
            if (Float.floatToRawIntBits(this.audioDuration_) != 0) {
                codedOutputStream.writeFloat(7, this.audioDuration_);
            }
            getUnknownFields().writeTo(codedOutputStream);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements TranscribeResponseOrBuilder {
            private float audioDuration_;
            private int bitField0_;
            private SingleFieldBuilderV3<Timestamp, Timestamp.Builder, TimestampOrBuilder> completedAtBuilder_;
            private Timestamp completedAt_;
            private SingleFieldBuilderV3<proto.task.v1.Service.SimpleTask, proto.task.v1.Service.SimpleTask.Builder, proto.task.v1.Service.SimpleTaskOrBuilder> taskInfoBuilder_;
            private proto.task.v1.Service.SimpleTask taskInfo_;
            private SingleFieldBuilderV3<proto.task.v1.Service.TokenUsage, proto.task.v1.Service.TokenUsage.Builder, proto.task.v1.Service.TokenUsageOrBuilder> tokenUsageBuilder_;
            private proto.task.v1.Service.TokenUsage tokenUsage_;
            private Object text_ = "";
            private Object error_ = "";
            private Object modelUsed_ = "";

            public static final Descriptors.Descriptor getDescriptor() {
                return Service.getTranscribeResponseDescriptor();
            }

            private void buildPartial0(TranscribeResponse transcribeResponse) {
                int fromBits = this.bitField0_;
                if ((fromBits & 1) != 0) {
                    transcribeResponse.text_ = this.text_;
                }
                // The message keeps presence bits only for its message-typed fields.
                int toBits;
                if ((fromBits & 2) != 0) {
                    SingleFieldBuilderV3<proto.task.v1.Service.SimpleTask, proto.task.v1.Service.SimpleTask.Builder, proto.task.v1.Service.SimpleTaskOrBuilder> singleFieldBuilderV3 = this.taskInfoBuilder_;
                    transcribeResponse.taskInfo_ = singleFieldBuilderV3 == null ? this.taskInfo_ : singleFieldBuilderV3.build();
                    toBits = 1;
                } else {
                    toBits = 0;
                }
                if ((fromBits & 4) != 0) {
                    transcribeResponse.error_ = this.error_;
                }
                if ((fromBits & 8) != 0) {
                    SingleFieldBuilderV3<proto.task.v1.Service.TokenUsage, proto.task.v1.Service.TokenUsage.Builder, proto.task.v1.Service.TokenUsageOrBuilder> singleFieldBuilderV3 = this.tokenUsageBuilder_;
                    transcribeResponse.tokenUsage_ = singleFieldBuilderV3 == null ? this.tokenUsage_ : singleFieldBuilderV3.build();
                    toBits |= 2;
                }
                if ((fromBits & 16) != 0) {
                    SingleFieldBuilderV3<Timestamp, Timestamp.Builder, TimestampOrBuilder> singleFieldBuilderV3 = this.completedAtBuilder_;
                    transcribeResponse.completedAt_ = singleFieldBuilderV3 == null ? this.completedAt_ : singleFieldBuilderV3.build();
                    toBits |= 4;
                }
                if ((fromBits & 32) != 0) {
                    transcribeResponse.modelUsed_ = this.modelUsed_;
                }
                if ((fromBits & 64) != 0) {
                    transcribeResponse.audioDuration_ = this.audioDuration_;
                }
                transcribeResponse.bitField0_ |= toBits;
            }

            private SingleFieldBuilderV3<Timestamp, Timestamp.Builder, TimestampOrBuilder> getCompletedAtFieldBuilder() {
                if (this.completedAtBuilder_ == null) {
                    this.completedAtBuilder_ = new SingleFieldBuilderV3<>(getCompletedAt(), getParentForChildren(), isClean());
                    this.completedAt_ = null;
                }
                return this.completedAtBuilder_;
            }

            private SingleFieldBuilderV3<proto.task.v1.Service.SimpleTask, proto.task.v1.Service.SimpleTask.Builder, proto.task.v1.Service.SimpleTaskOrBuilder> getTaskInfoFieldBuilder() {
                if (this.taskInfoBuilder_ == null) {
                    this.taskInfoBuilder_ = new SingleFieldBuilderV3<>(getTaskInfo(), getParentForChildren(), isClean());
                    this.taskInfo_ = null;
                }
                return this.taskInfoBuilder_;
            }

            private SingleFieldBuilderV3<proto.task.v1.Service.TokenUsage, proto.task.v1.Service.TokenUsage.Builder, proto.task.v1.Service.TokenUsageOrBuilder> getTokenUsageFieldBuilder() {
                if (this.tokenUsageBuilder_ == null) {
                    this.tokenUsageBuilder_ = new SingleFieldBuilderV3<>(getTokenUsage(), getParentForChildren(), isClean());
                    this.tokenUsage_ = null;
                }
                return this.tokenUsageBuilder_;
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getTaskInfoFieldBuilder();
                    getTokenUsageFieldBuilder();
                    getCompletedAtFieldBuilder();
                }
            }

            public Builder clearAudioDuration() {
                this.bitField0_ &= -65;
                this.audioDuration_ = 0.0f;
                onChanged();
                return this;
            }

            public Builder clearCompletedAt() {
                this.bitField0_ &= -17;
                this.completedAt_ = null;
                SingleFieldBuilderV3<Timestamp, Timestamp.Builder, TimestampOrBuilder> singleFieldBuilderV3 = this.completedAtBuilder_;
                if (singleFieldBuilderV3 != null) {
                    singleFieldBuilderV3.dispose();
                    this.completedAtBuilder_ = null;
                }
                onChanged();
                return this;
            }

            public Builder clearError() {
                this.error_ = TranscribeResponse.getDefaultInstance().getError();
                this.bitField0_ &= -5;
                onChanged();
                return this;
            }

            public Builder clearModelUsed() {
                this.modelUsed_ = TranscribeResponse.getDefaultInstance().getModelUsed();
                this.bitField0_ &= -33;
                onChanged();
                return this;
            }

            public Builder clearTaskInfo() {
                this.bitField0_ &= -3;
                this.taskInfo_ = null;
                SingleFieldBuilderV3<proto.task.v1.Service.SimpleTask, proto.task.v1.Service.SimpleTask.Builder, proto.task.v1.Service.SimpleTaskOrBuilder> singleFieldBuilderV3 = this.taskInfoBuilder_;
                if (singleFieldBuilderV3 != null) {
                    singleFieldBuilderV3.dispose();
                    this.taskInfoBuilder_ = null;
                }
                onChanged();
                return this;
            }

            public Builder clearText() {
                this.text_ = TranscribeResponse.getDefaultInstance().getText();
                this.bitField0_ &= -2;
                onChanged();
                return this;
            }

            public Builder clearTokenUsage() {
                this.bitField0_ &= -9;
                this.tokenUsage_ = null;
                SingleFieldBuilderV3<proto.task.v1.Service.TokenUsage, proto.task.v1.Service.TokenUsage.Builder, proto.task.v1.Service.TokenUsageOrBuilder> singleFieldBuilderV3 = this.tokenUsageBuilder_;
                if (singleFieldBuilderV3 != null) {
                    singleFieldBuilderV3.dispose();
                    this.tokenUsageBuilder_ = null;
                }
                onChanged();
                return this;
            }

            @Override
            public float getAudioDuration() {
                return this.audioDuration_;
            }

            @Override
            public Timestamp getCompletedAt() {
                SingleFieldBuilderV3<Timestamp, Timestamp.Builder, TimestampOrBuilder> singleFieldBuilderV3 = this.completedAtBuilder_;
                if (singleFieldBuilderV3 == null) {
                    Timestamp timestamp = this.completedAt_;
                    return timestamp == null ? Timestamp.getDefaultInstance() : timestamp;
                }
                return singleFieldBuilderV3.getMessage();
            }

            public Timestamp.Builder getCompletedAtBuilder() {
                this.bitField0_ |= 16;
                onChanged();
                return getCompletedAtFieldBuilder().getBuilder();
            }

            @Override
            public TimestampOrBuilder getCompletedAtOrBuilder() {
                SingleFieldBuilderV3<Timestamp, Timestamp.Builder, TimestampOrBuilder> singleFieldBuilderV3 = this.completedAtBuilder_;
                if (singleFieldBuilderV3 != null) {
                    return singleFieldBuilderV3.getMessageOrBuilder();
                }
                Timestamp timestamp = this.completedAt_;
                return timestamp == null ? Timestamp.getDefaultInstance() : timestamp;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return Service.getTranscribeResponseDescriptor();
            }

            @Override
            public String getError() {
                Object obj = this.error_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.error_ = stringUtf8;
                return stringUtf8;
            }

            @Override
            public ByteString getErrorBytes() {
                Object obj = this.error_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString byteStringCopyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.error_ = byteStringCopyFromUtf8;
                return byteStringCopyFromUtf8;
            }

            @Override
            public String getModelUsed() {
                Object obj = this.modelUsed_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.modelUsed_ = stringUtf8;
                return stringUtf8;
            }

            @Override
            public ByteString getModelUsedBytes() {
                Object obj = this.modelUsed_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString byteStringCopyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.modelUsed_ = byteStringCopyFromUtf8;
                return byteStringCopyFromUtf8;
            }

            @Override
            public proto.task.v1.Service.SimpleTask getTaskInfo() {
                SingleFieldBuilderV3<proto.task.v1.Service.SimpleTask, proto.task.v1.Service.SimpleTask.Builder, proto.task.v1.Service.SimpleTaskOrBuilder> singleFieldBuilderV3 = this.taskInfoBuilder_;
                if (singleFieldBuilderV3 == null) {
                    proto.task.v1.Service.SimpleTask simpleTask = this.taskInfo_;
                    return simpleTask == null ? proto.task.v1.Service.SimpleTask.getDefaultInstance() : simpleTask;
                }
                return singleFieldBuilderV3.getMessage();
            }

            public proto.task.v1.Service.SimpleTask.Builder getTaskInfoBuilder() {
                this.bitField0_ |= 2;
                onChanged();
                return getTaskInfoFieldBuilder().getBuilder();
            }

            @Override
            public proto.task.v1.Service.SimpleTaskOrBuilder getTaskInfoOrBuilder() {
                SingleFieldBuilderV3<proto.task.v1.Service.SimpleTask, proto.task.v1.Service.SimpleTask.Builder, proto.task.v1.Service.SimpleTaskOrBuilder> singleFieldBuilderV3 = this.taskInfoBuilder_;
                if (singleFieldBuilderV3 != null) {
                    return singleFieldBuilderV3.getMessageOrBuilder();
                }
                proto.task.v1.Service.SimpleTask simpleTask = this.taskInfo_;
                return simpleTask == null ? proto.task.v1.Service.SimpleTask.getDefaultInstance() : simpleTask;
            }

            @Override
            public String getText() {
                Object obj = this.text_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.text_ = stringUtf8;
                return stringUtf8;
            }

            @Override
            public ByteString getTextBytes() {
                Object obj = this.text_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString byteStringCopyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.text_ = byteStringCopyFromUtf8;
                return byteStringCopyFromUtf8;
            }

            @Override
            public proto.task.v1.Service.TokenUsage getTokenUsage() {
                SingleFieldBuilderV3<proto.task.v1.Service.TokenUsage, proto.task.v1.Service.TokenUsage.Builder, proto.task.v1.Service.TokenUsageOrBuilder> singleFieldBuilderV3 = this.tokenUsageBuilder_;
                if (singleFieldBuilderV3 == null) {
                    proto.task.v1.Service.TokenUsage tokenUsage = this.tokenUsage_;
                    return tokenUsage == null ? proto.task.v1.Service.TokenUsage.getDefaultInstance() : tokenUsage;
                }
                return singleFieldBuilderV3.getMessage();
            }

            public proto.task.v1.Service.TokenUsage.Builder getTokenUsageBuilder() {
                this.bitField0_ |= 8;
                onChanged();
                return getTokenUsageFieldBuilder().getBuilder();
            }

            @Override
            public proto.task.v1.Service.TokenUsageOrBuilder getTokenUsageOrBuilder() {
                SingleFieldBuilderV3<proto.task.v1.Service.TokenUsage, proto.task.v1.Service.TokenUsage.Builder, proto.task.v1.Service.TokenUsageOrBuilder> singleFieldBuilderV3 = this.tokenUsageBuilder_;
                if (singleFieldBuilderV3 != null) {
                    return singleFieldBuilderV3.getMessageOrBuilder();
                }
                proto.task.v1.Service.TokenUsage tokenUsage = this.tokenUsage_;
                return tokenUsage == null ? proto.task.v1.Service.TokenUsage.getDefaultInstance() : tokenUsage;
            }

            @Override
            public boolean hasCompletedAt() {
                return (this.bitField0_ & 16) != 0;
            }

            @Override
            public boolean hasTaskInfo() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public boolean hasTokenUsage() {
                return (this.bitField0_ & 8) != 0;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return Service.getTranscribeResponseFieldAccessorTable().ensureFieldAccessorsInitialized(TranscribeResponse.class, Builder.class);
            }

            public Builder mergeCompletedAt(Timestamp timestamp) {
                SingleFieldBuilderV3<Timestamp, Timestamp.Builder, TimestampOrBuilder> singleFieldBuilderV3 = this.completedAtBuilder_;
                if (singleFieldBuilderV3 == null) {
                    if ((this.bitField0_ & 16) != 0) {
                        Timestamp timestamp2 = this.completedAt_;
                        if (timestamp2 != null && timestamp2 != Timestamp.getDefaultInstance()) {
                            getCompletedAtBuilder().mergeFrom(timestamp);
                        } else {
                            this.completedAt_ = timestamp;
                        }
                    } else {
                        this.completedAt_ = timestamp;
                    }
                } else {
                    singleFieldBuilderV3.mergeFrom(timestamp);
                }
                if (this.completedAt_ != null) {
                    this.bitField0_ |= 16;
                    onChanged();
                }
                return this;
            }

            public Builder mergeTaskInfo(proto.task.v1.Service.SimpleTask simpleTask) {
                SingleFieldBuilderV3<proto.task.v1.Service.SimpleTask, proto.task.v1.Service.SimpleTask.Builder, proto.task.v1.Service.SimpleTaskOrBuilder> singleFieldBuilderV3 = this.taskInfoBuilder_;
                if (singleFieldBuilderV3 == null) {
                    if ((this.bitField0_ & 2) != 0) {
                        proto.task.v1.Service.SimpleTask simpleTask2 = this.taskInfo_;
                        if (simpleTask2 != null && simpleTask2 != proto.task.v1.Service.SimpleTask.getDefaultInstance()) {
                            getTaskInfoBuilder().mergeFrom(simpleTask);
                        } else {
                            this.taskInfo_ = simpleTask;
                        }
                    } else {
                        this.taskInfo_ = simpleTask;
                    }
                } else {
                    singleFieldBuilderV3.mergeFrom(simpleTask);
                }
                if (this.taskInfo_ != null) {
                    this.bitField0_ |= 2;
                    onChanged();
                }
                return this;
            }

            public Builder mergeTokenUsage(proto.task.v1.Service.TokenUsage tokenUsage) {
                SingleFieldBuilderV3<proto.task.v1.Service.TokenUsage, proto.task.v1.Service.TokenUsage.Builder, proto.task.v1.Service.TokenUsageOrBuilder> singleFieldBuilderV3 = this.tokenUsageBuilder_;
                if (singleFieldBuilderV3 == null) {
                    if ((this.bitField0_ & 8) != 0) {
                        proto.task.v1.Service.TokenUsage tokenUsage2 = this.tokenUsage_;
                        if (tokenUsage2 != null && tokenUsage2 != proto.task.v1.Service.TokenUsage.getDefaultInstance()) {
                            getTokenUsageBuilder().mergeFrom(tokenUsage);
                        } else {
                            this.tokenUsage_ = tokenUsage;
                        }
                    } else {
                        this.tokenUsage_ = tokenUsage;
                    }
                } else {
                    singleFieldBuilderV3.mergeFrom(tokenUsage);
                }
                if (this.tokenUsage_ != null) {
                    this.bitField0_ |= 8;
                    onChanged();
                }
                return this;
            }

            public Builder setAudioDuration(float f) {
                this.audioDuration_ = f;
                this.bitField0_ |= 64;
                onChanged();
                return this;
            }

            public Builder setCompletedAt(Timestamp timestamp) {
                SingleFieldBuilderV3<Timestamp, Timestamp.Builder, TimestampOrBuilder> singleFieldBuilderV3 = this.completedAtBuilder_;
                if (singleFieldBuilderV3 == null) {
                    timestamp.getClass();
                    this.completedAt_ = timestamp;
                } else {
                    singleFieldBuilderV3.setMessage(timestamp);
                }
                this.bitField0_ |= 16;
                onChanged();
                return this;
            }

            public Builder setCompletedAt(Timestamp.Builder builder) {
                SingleFieldBuilderV3<Timestamp, Timestamp.Builder, TimestampOrBuilder> singleFieldBuilderV3 = this.completedAtBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.completedAt_ = builder.build();
                } else {
                    singleFieldBuilderV3.setMessage(builder.build());
                }
                this.bitField0_ |= 16;
                onChanged();
                return this;
            }

            public Builder setError(String str) {
                str.getClass();
                this.error_ = str;
                this.bitField0_ |= 4;
                onChanged();
                return this;
            }

            public Builder setErrorBytes(ByteString byteString) {
                byteString.getClass();
                AbstractMessageLite.checkByteStringIsUtf8(byteString);
                this.error_ = byteString;
                this.bitField0_ |= 4;
                onChanged();
                return this;
            }

            public Builder setModelUsed(String str) {
                str.getClass();
                this.modelUsed_ = str;
                this.bitField0_ |= 32;
                onChanged();
                return this;
            }

            public Builder setModelUsedBytes(ByteString byteString) {
                byteString.getClass();
                AbstractMessageLite.checkByteStringIsUtf8(byteString);
                this.modelUsed_ = byteString;
                this.bitField0_ |= 32;
                onChanged();
                return this;
            }

            public Builder setTaskInfo(proto.task.v1.Service.SimpleTask simpleTask) {
                SingleFieldBuilderV3<proto.task.v1.Service.SimpleTask, proto.task.v1.Service.SimpleTask.Builder, proto.task.v1.Service.SimpleTaskOrBuilder> singleFieldBuilderV3 = this.taskInfoBuilder_;
                if (singleFieldBuilderV3 == null) {
                    simpleTask.getClass();
                    this.taskInfo_ = simpleTask;
                } else {
                    singleFieldBuilderV3.setMessage(simpleTask);
                }
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }

            public Builder setTaskInfo(proto.task.v1.Service.SimpleTask.Builder builder) {
                SingleFieldBuilderV3<proto.task.v1.Service.SimpleTask, proto.task.v1.Service.SimpleTask.Builder, proto.task.v1.Service.SimpleTaskOrBuilder> singleFieldBuilderV3 = this.taskInfoBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.taskInfo_ = builder.build();
                } else {
                    singleFieldBuilderV3.setMessage(builder.build());
                }
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }

            public Builder setText(String str) {
                str.getClass();
                this.text_ = str;
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder setTextBytes(ByteString byteString) {
                byteString.getClass();
                AbstractMessageLite.checkByteStringIsUtf8(byteString);
                this.text_ = byteString;
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder setTokenUsage(proto.task.v1.Service.TokenUsage tokenUsage) {
                SingleFieldBuilderV3<proto.task.v1.Service.TokenUsage, proto.task.v1.Service.TokenUsage.Builder, proto.task.v1.Service.TokenUsageOrBuilder> singleFieldBuilderV3 = this.tokenUsageBuilder_;
                if (singleFieldBuilderV3 == null) {
                    tokenUsage.getClass();
                    this.tokenUsage_ = tokenUsage;
                } else {
                    singleFieldBuilderV3.setMessage(tokenUsage);
                }
                this.bitField0_ |= 8;
                onChanged();
                return this;
            }

            public Builder setTokenUsage(proto.task.v1.Service.TokenUsage.Builder builder) {
                SingleFieldBuilderV3<proto.task.v1.Service.TokenUsage, proto.task.v1.Service.TokenUsage.Builder, proto.task.v1.Service.TokenUsageOrBuilder> singleFieldBuilderV3 = this.tokenUsageBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.tokenUsage_ = builder.build();
                } else {
                    singleFieldBuilderV3.setMessage(builder.build());
                }
                this.bitField0_ |= 8;
                onChanged();
                return this;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            @Override
            public TranscribeResponse build() {
                TranscribeResponse transcribeResponseBuildPartial = buildPartial();
                if (transcribeResponseBuildPartial.isInitialized()) {
                    return transcribeResponseBuildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(transcribeResponseBuildPartial);
            }

            @Override
            public TranscribeResponse buildPartial() {
                TranscribeResponse transcribeResponse = new TranscribeResponse(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(transcribeResponse);
                }
                onBuilt();
                return transcribeResponse;
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            @Override
            public TranscribeResponse getDefaultInstanceForType() {
                return TranscribeResponse.getDefaultInstance();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int index, Object obj) {
                return super.setRepeatedField(fieldDescriptor, index, obj);
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFields(unknownFieldSet);
            }

            @Override
            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.text_ = "";
                this.taskInfo_ = null;
                SingleFieldBuilderV3<proto.task.v1.Service.SimpleTask, proto.task.v1.Service.SimpleTask.Builder, proto.task.v1.Service.SimpleTaskOrBuilder> singleFieldBuilderV3 = this.taskInfoBuilder_;
                if (singleFieldBuilderV3 != null) {
                    singleFieldBuilderV3.dispose();
                    this.taskInfoBuilder_ = null;
                }
                this.error_ = "";
                this.tokenUsage_ = null;
                SingleFieldBuilderV3<proto.task.v1.Service.TokenUsage, proto.task.v1.Service.TokenUsage.Builder, proto.task.v1.Service.TokenUsageOrBuilder> singleFieldBuilderV32 = this.tokenUsageBuilder_;
                if (singleFieldBuilderV32 != null) {
                    singleFieldBuilderV32.dispose();
                    this.tokenUsageBuilder_ = null;
                }
                this.completedAt_ = null;
                SingleFieldBuilderV3<Timestamp, Timestamp.Builder, TimestampOrBuilder> singleFieldBuilderV33 = this.completedAtBuilder_;
                if (singleFieldBuilderV33 != null) {
                    singleFieldBuilderV33.dispose();
                    this.completedAtBuilder_ = null;
                }
                this.modelUsed_ = "";
                this.audioDuration_ = 0.0f;
                return this;
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder mergeFrom(Message message) {
                if (message instanceof TranscribeResponse) {
                    return mergeFrom((TranscribeResponse) message);
                }
                super.mergeFrom(message);
                return this;
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                this.text_ = "";
                this.error_ = "";
                this.modelUsed_ = "";
                maybeForceBuilderInitialization();
            }

            public Builder mergeFrom(TranscribeResponse transcribeResponse) {
                if (transcribeResponse == TranscribeResponse.getDefaultInstance()) {
                    return this;
                }
                if (!transcribeResponse.getText().isEmpty()) {
                    this.text_ = transcribeResponse.text_;
                    this.bitField0_ |= 1;
                    onChanged();
                }
                if (transcribeResponse.hasTaskInfo()) {
                    mergeTaskInfo(transcribeResponse.getTaskInfo());
                }
                if (!transcribeResponse.getError().isEmpty()) {
                    this.error_ = transcribeResponse.error_;
                    this.bitField0_ |= 4;
                    onChanged();
                }
                if (transcribeResponse.hasTokenUsage()) {
                    mergeTokenUsage(transcribeResponse.getTokenUsage());
                }
                if (transcribeResponse.hasCompletedAt()) {
                    mergeCompletedAt(transcribeResponse.getCompletedAt());
                }
                if (!transcribeResponse.getModelUsed().isEmpty()) {
                    this.modelUsed_ = transcribeResponse.modelUsed_;
                    this.bitField0_ |= 32;
                    onChanged();
                }
                if (transcribeResponse.getAudioDuration() != 0.0f) {
                    setAudioDuration(transcribeResponse.getAudioDuration());
                }
                mergeUnknownFields(transcribeResponse.getUnknownFields());
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream codedInputStream,
                    ExtensionRegistryLite extensionRegistryLite
            ) throws IOException {
                extensionRegistryLite.getClass();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = codedInputStream.readTag();
                            if (tag != 0) {
                                if (tag == 10) {
                                    this.text_ = codedInputStream.readStringRequireUtf8();
                                    this.bitField0_ |= 1;
                                } else if (tag == 18) {
                                    codedInputStream.readMessage(getTaskInfoFieldBuilder().getBuilder(), extensionRegistryLite);
                                    this.bitField0_ |= 2;
                                } else if (tag == 26) {
                                    this.error_ = codedInputStream.readStringRequireUtf8();
                                    this.bitField0_ |= 4;
                                } else if (tag == 34) {
                                    codedInputStream.readMessage(getTokenUsageFieldBuilder().getBuilder(), extensionRegistryLite);
                                    this.bitField0_ |= 8;
                                } else if (tag == 42) {
                                    codedInputStream.readMessage(getCompletedAtFieldBuilder().getBuilder(), extensionRegistryLite);
                                    this.bitField0_ |= 16;
                                } else if (tag == 50) {
                                    this.modelUsed_ = codedInputStream.readStringRequireUtf8();
                                    this.bitField0_ |= 32;
                                } else if (tag == 61) {
                                    this.audioDuration_ = codedInputStream.readFloat();
                                    this.bitField0_ |= 64;
                                } else if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, tag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.unwrapIOException();
                        }
                    } catch (Throwable t) {
                        onChanged();
                        throw t;
                    }
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }
        }

        public static TranscribeResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Service.getTranscribeResponseDescriptor();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static TranscribeResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static TranscribeResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static TranscribeResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static TranscribeResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }
    }
}
