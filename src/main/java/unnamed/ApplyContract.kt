/*
 * MVP contract pairing the presenter's requests with the view callbacks that receive their
 * results: uploadImg, getAuth, identify, apply and signOut each map to one result method.
 */
package unnamed

import com.ixrotra.baselibrary.base.IBaseView
import com.ixrotra.baselibrary.base.IPresenter
import com.ixrotra.baselibrary.entity.AuthBean
import com.ixrotra.baselibrary.entity.IdCardBean
import com.ixrotra.baselibrary.entity.UploadBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean

import java.io.File
import java.util.HashMap

interface ApplyContract {
    interface View: IBaseView{
        fun uploadResult(result: BaseResponse<UploadBean>)
        /**
         * getAuthResult and identifyResult receive bare beans rather than BaseResponse wrappers,
         * matching the return types of ApplyModel's getAuth and idCard.
         */
        fun getAuthResult(result: AuthBean)
        fun identifyResult(result: IdCardBean)
        fun applyResult(result: BaseResponse<ResultBean>)
        fun signOutResult(result: BaseResponse<ResultBean>)
    }

    interface Presenter: IPresenter<View>{
        fun uploadImg(file: File)
        fun getAuth(type: String, ak: String, sk: String)
        fun identify(token: String, side: String, image: String)
        fun apply(map: HashMap<String, Any>, images: List<String>)
        fun signOut(card_id: String, pay_pwd: String)
    }
}
