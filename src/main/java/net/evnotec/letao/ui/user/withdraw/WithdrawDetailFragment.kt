/*
 * Shows one withdrawal record, passed as the Parcelable "record" argument. The back button pops
 * the navigation stack instead of finishing the activity. If the arguments or the record are
 * missing, every view keeps its layout content.
 */
package net.evnotec.letao.ui.user.withdraw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import net.evnotec.letao.R
import net.evnotec.letao.util.formatTwoDecimals
import net.evnotec.letao.vo.WithdrawRecord

class WithdrawDetailFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wi_withdraw_record_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.back_button).setOnClickListener {
            androidx.navigation.fragment.NavHostFragment.findNavController(this).popBackStack()
        }

        arguments?.let {
            val record = it.getParcelable<WithdrawRecord>("record")
            record?.let {

                // The amount is in cents and is divided by 100.0 before formatting: for example,
                // 1250 becomes 12.5, which is then passed to formatTwoDecimals. The status text
                // goes on a second line.
                view.findViewById<TextView>(R.id.withdraw_amount).text =
                    "￥${(it.amount / 100.0).formatTwoDecimals()}\n${formatStatus(record.status)}"
                view.findViewById<TextView>(R.id.trans_letao).text = it.transId
                view.findViewById<TextView>(R.id.trans_time).text = it.transTime
                view.findViewById<TextView>(R.id.trans_account).text = it.account
                view.findViewById<TextView>(R.id.trans_name).text = it.name
                view.findViewById<TextView>(R.id.trans_alipay).text = it.zfbOrderId
                view.findViewById<TextView>(R.id.trans_alipay_time).text = it.zfbTransDate
                // A null remark leaves only the label prefix.
                view.findViewById<TextView>(R.id.trans_remark).text =
                    "备注：${it.remark ?: ""}"
            }
        }
    }
}
